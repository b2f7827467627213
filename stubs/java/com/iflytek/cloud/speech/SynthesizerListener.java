package com.iflytek.cloud.speech;

/**
 * Stand-in for the speech SDK's synthesizer callbacks.
 */
public interface SynthesizerListener
{
    void onSpeakBegin();

    void onBufferProgress(int progress, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int progress, int beginPos, int endPos);

    void onCompleted(SpeechError error);
}
