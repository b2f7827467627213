/*
 * Any message triggers the write; an IOException is only logged, and then the file does not
 * change, so the observer does not redraw the date.
 */
package com.welvetia.launcher.activity;

import android.os.Handler;
import android.os.Message;

import com.welvetia.launcher.weather2.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes today's date to nowdate.txt; NowDateFileObserver sees the write and redraws the
 * calendar tile.
 */
class DateRefreshHandler extends Handler
{

    /**
     * Uses the default Handler constructor, so it binds to the looper of the thread that creates
     * it.
     */
    DateRefreshHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            // The date is formatted in the device's default locale and time zone.
            FileUtils.writeFile(activity, "nowdate.txt", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        }
        catch(java.io.IOException e)
        {
            e.printStackTrace();
        }
    }

    final MainActivity activity;
}
