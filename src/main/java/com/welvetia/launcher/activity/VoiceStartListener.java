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
    public void onData(byte abyte0[])
    {
    }

    @Override
    public void onCompleted(SpeechError speecherror)
    {
    }

    @Override
    public void onEvent(int i, Bundle bundle)
    {
    }

    final MainActivity activity;
}
