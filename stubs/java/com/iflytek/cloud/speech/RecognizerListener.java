package com.iflytek.cloud.speech;

/**
 * Stand-in for the speech SDK's recognizer callbacks (the cloud speech service is not part of this
 * project). Results arrive as {"ws":[{"cw":[{"w":"..."}]}]} pieces, isLast true on the last.
 */
public interface RecognizerListener
{
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onVolumeChanged(int volume);

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, String obj);
}
