/*
 * Timer-thread task that touches no views; it posts REFRESH so that the handler's thread starts
 * the refresh service.
 */
package com.welvetia.launcher.activity;

import java.util.TimerTask;

/**
 * The three-hourly timer task: asks the main thread to refresh the weather.
 */
class WeatherRefreshTask extends TimerTask
{

    WeatherRefreshTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.refreshHandler.sendEmptyMessage(WeatherRefreshHandler.REFRESH);
    }

    final MainActivity activity;
}
