/*
 * Relays each UpdateManager message to the user as a long toast. AboutActivity registers an
 * instance in onCreate and removes it in onDestroy.
 */
package com.welvetia.launcher.activity;

import android.widget.Toast;

import com.welvetia.launcher.tasks.MessageListener;

class ToastCallback
    implements MessageListener
{
    final AboutActivity activity;

    ToastCallback(AboutActivity aboutactivity)
    {
        super();
        activity = aboutactivity;
    }

    @Override
    public void onMessage(String message)
    {
        // The application context is used for each message.
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
