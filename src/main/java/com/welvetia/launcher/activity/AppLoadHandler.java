/*
 * Main-thread handler that puts a new AppListAdapter over the shared installedApps list and marks
 * the activity loaded. Any message triggers this; its what code is not read.
 */
package com.welvetia.launcher.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Runs on the main thread once AppLoadThread has filled installedApps: hides the progress row and
 * shows the list.
 */
class AppLoadHandler extends Handler
{

    AppLoadHandler(AppManagerActivity activity)
    {
        // Bound to the main looper, so views may be changed here even though AppLoadThread sends
        // the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        activity.progressLayout.setVisibility(View.GONE);
        activity.appAdapter = new AppListAdapter(activity, AppManagerActivity.installedApps);
        activity.listView.setAdapter(activity.appAdapter);
        activity.loaded = true;
    }

    final AppManagerActivity activity;
}
