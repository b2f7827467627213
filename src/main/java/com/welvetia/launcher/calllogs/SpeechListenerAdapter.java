/*
 * Receives the events from the recognizer that CallActivity.startSpeechRecognition starts. Every
 * callback body is empty, so these events leave the activity as it was.
 */
package com.welvetia.launcher.calllogs;

import com.iflytek.cloud.speech.RecognizerListener;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;

class SpeechListenerAdapter implements RecognizerListener {
    /**
     * Set once in the constructor and not read by any callback here.
     */
    final CallActivity activity;

    SpeechListenerAdapter(CallActivity callActivity) {
        activity = callActivity;
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onVolumeChanged(int volume) {
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
    }

    @Override
    public void onError(SpeechError e) {
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, String obj) {
    }
}
