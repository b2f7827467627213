/*
 * Dispatches on message.what: REFRESH starts the refresh service and returns, and any other code,
 * including SHOW_SAVED, reads data.txt and passes its text to notifyCity.
 */
package com.welvetia.launcher.activity;

import android.os.Handler;
import android.os.Message;

import com.welvetia.launcher.services.WeatherRefreshService;
import com.welvetia.launcher.weather2.FileUtils;

/**
 * Main-thread side of the three-hourly timer: REFRESH starts a weather refresh, SHOW_SAVED hands
 * the latest saved forecast line (data.txt) to the index page.
 */
class WeatherRefreshHandler extends Handler
{

    /**
     * Default Handler constructor: it binds to the looper of the creating thread, which must have
     * one.
     */
    WeatherRefreshHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(message.what == REFRESH)
        {
            WeatherRefreshService.startWeatherRefresh(activity);
            return;
        }
        try
        {
            activity.notifyCity(FileUtils.readFile(activity, "data.txt"));
        }
        catch(java.io.IOException e)
        {
            // Nothing saved yet.
        }
    }

    /**
     * The codes only need to differ; WeatherRefreshTask sends REFRESH and NetworkChangeReceiver
     * sends SHOW_SAVED.
     */
    static final int SHOW_SAVED = 0;
    static final int REFRESH = 1;
    final MainActivity activity;
}
