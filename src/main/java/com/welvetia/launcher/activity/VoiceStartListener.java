/*
 * Speech SDK listener passed along with MainActivity's sign-in. The SDK reports raw data,
 * completion with a SpeechError, and typed events with a parameter bundle through its three
 * callbacks.
 */
package com.welvetia.launcher.activity;

import android.os.Bundle;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

/**
 * Answer to MainActivity's speech sign-in, which the dialer and SMS voice input rely on.
 */
class VoiceStartListener implements SpeechListener
{

    VoiceStartListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onData(byte data[])
    {
    }

    @Override
    public void onCompleted(SpeechError error)
    {
    }

    @Override
    public void onEvent(int eventType, Bundle params)
    {
    }

    final MainActivity activity;
}
