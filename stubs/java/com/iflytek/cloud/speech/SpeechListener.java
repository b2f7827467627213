package com.iflytek.cloud.speech;

import android.os.Bundle;

/**
 * Stand-in for the speech SDK's sign-in and service callbacks.
 */
public interface SpeechListener
{
    void onData(byte[] data);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, Bundle params);
}
