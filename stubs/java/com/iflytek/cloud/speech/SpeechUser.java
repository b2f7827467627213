package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the speech SDK's cloud sign-in. Sign-in services are not rebuilt here: every login
 * is answered with success (onCompleted without error) on the main looper.
 */
public class SpeechUser
{
    private static final SpeechUser USER = new SpeechUser();

    public static SpeechUser getUser()
    {
        return USER;
    }

    /**
     * User, password and params are ignored here; the SDK signs in to its cloud service with them.
     */
    public void login(Context context, String user, String password, String params,
        final SpeechListener listener)
    {
        if(listener == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run()
            {
                listener.onCompleted(null);
            }
        });
    }
}
