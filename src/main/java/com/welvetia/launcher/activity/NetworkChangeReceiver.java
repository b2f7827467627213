/*
 * One receiver serves two kinds of broadcast. weather.changed posts SHOW_SAVED to the refresh
 * handler, and every other action, including connectivity changes, calls reportStats directly on
 * the receiver's thread.
 */
package com.welvetia.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MainActivity for connectivity changes, which retry the usage report, and for
 * "weather.changed", which shows the newly saved forecast line on the index page.
 */
class NetworkChangeReceiver extends BroadcastReceiver
{

    NetworkChangeReceiver(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if("weather.changed".equals(intent.getAction()))
            activity.refreshHandler.sendEmptyMessage(WeatherRefreshHandler.SHOW_SAVED);
        else
            activity.reportStats();
    }

    final MainActivity activity;
}
