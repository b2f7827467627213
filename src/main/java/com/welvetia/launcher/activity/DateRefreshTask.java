/*
 * Runs on the Timer thread, so it only posts an empty message; dailyHandler does the file write on
 * its own thread.
 */
package com.welvetia.launcher.activity;

import java.util.TimerTask;

/**
 * The midnight timer task: asks the main thread to write the new date.
 */
class DateRefreshTask extends TimerTask
{

    DateRefreshTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.dailyHandler.sendEmptyMessage(0);
    }

    final MainActivity activity;
}
