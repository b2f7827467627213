package com.iflytek.cloud.ui;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;

/**
 * Stand-in for the speech SDK's recognizer-dialog callbacks.
 */
public interface RecognizerDialogListener
{
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
