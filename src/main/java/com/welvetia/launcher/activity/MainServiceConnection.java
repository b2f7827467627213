/*
 * Tracks whether MainActivity holds a live connection to its bound service by setting
 * activity.bound when the connection is made and clearing it when the service's process goes away.
 */
package com.welvetia.launcher.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * MainActivity's binding to PhoneCallService.
 */
class MainServiceConnection implements ServiceConnection
{

    MainServiceConnection(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname)
    {
        activity.bound = false;
    }

    final MainActivity activity;
}
