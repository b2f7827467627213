/*
 * Worker that puts a new loader on the activity, replaces the static installedApps list and then
 * sends an empty message. activity.handler must already be set when run starts.
 */
package com.welvetia.launcher.activity;

/**
 * Lists the launchable apps into AppManagerActivity.installedApps off the main thread, then tells
 * the activity's handler that the list is ready.
 */
class AppLoadThread extends Thread
{

    AppLoadThread(AppManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.appLoader = new AppListLoader(activity);
        AppManagerActivity.installedApps = activity.appLoader.loadApps();
        activity.handler.sendEmptyMessage(0);
    }

    final AppManagerActivity activity;
}
