package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the speech SDK's cloud synthesizer. There is no speech service or audio here: the
 * text it is asked to speak is recorded (Log and the static list spoken), speaking lasts 100 ms a
 * character of main-looper time, pausing holds that time, and completion is reported on the main
 * looper.
 */
public class SpeechSynthesizer
{
    /** Every text asked to be spoken, in order. */
    public static final List<String> spoken = new ArrayList<String>();

    private static SpeechSynthesizer synthesizer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private Runnable completion;
    private long remaining;
    private long startedAt;
    private boolean speaking;
    private boolean paused;

    public static synchronized SpeechSynthesizer createSynthesizer(Context context)
    {
        if(synthesizer == null)
            synthesizer = new SpeechSynthesizer();
        return synthesizer;
    }

    public static SpeechSynthesizer getSynthesizer()
    {
        return synthesizer;
    }

    /**
     * Keys and values are ignored in this stub, unlike the SDK, which applies them to synthesis
     * (voice, speed, volume).
     */
    public void setParameter(String key, String value)
    {
    }

    /**
     * This stub never calls onBufferProgress or onSpeakProgress, which the SDK reports while it
     * buffers and plays the audio.
     */
    public void startSpeaking(String text, SynthesizerListener synthesizerListener)
    {
        stopSpeaking();
        Log.i("SpeechSynthesizer", "speaking: " + text);
        spoken.add(text);
        listener = synthesizerListener;
        speaking = true;
        paused = false;
        if(listener != null)
            listener.onSpeakBegin();
        final SynthesizerListener current = listener;
        completion = new Runnable() {
            @Override
            public void run()
            {
                speaking = false;
                paused = false;
                completion = null;
                if(current != null)
                    current.onCompleted(null);
            }
        };
        remaining = 100L * text.length();
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, remaining);
    }

    public boolean isSpeaking()
    {
        return speaking;
    }

    public void pauseSpeaking()
    {
        if(!speaking || paused)
            return;
        handler.removeCallbacks(completion);
        remaining -= SystemClock.uptimeMillis() - startedAt;
        paused = true;
        if(listener != null)
            listener.onSpeakPaused();
    }

    public void resumeSpeaking()
    {
        if(!speaking || !paused)
            return;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, Math.max(0L, remaining));
        if(listener != null)
            listener.onSpeakResumed();
    }

    public void stopSpeaking()
    {
        if(completion != null)
            handler.removeCallbacks(completion);
        completion = null;
        speaking = false;
        paused = false;
    }
}
