/*
 * Callback for the usage report that logs the action, the success flag and the result code under
 * the MainActivity tag.
 */
package com.welvetia.launcher.activity;

import android.util.Log;

import com.welvetia.launcher.tasks.ResponseCallback;

/**
 * Receives the answer to MainActivity's usage report.
 */
class StatsReportListener implements ResponseCallback
{

    StatsReportListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(String action, boolean success, String code, Object data)
    {
        Log.d("MainActivity", action + " " + success + " " + code);
    }

    final MainActivity activity;
}
