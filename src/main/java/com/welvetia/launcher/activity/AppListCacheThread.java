/*
 * Background thread that creates MainActivity's app loader, fills activity.appList and hands the
 * same list to LauncherApplication. Both stay unset until run finishes.
 */
package com.welvetia.launcher.activity;

import com.welvetia.launcher.application.LauncherApplication;

/**
 * Loads the launchable apps off the main thread and keeps them in the application, where the
 * system apps page looks for the calculator.
 */
class AppListCacheThread extends Thread
{

    AppListCacheThread(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.appLoader = new AppListLoader(activity);
        activity.appList = activity.appLoader.loadApps();
        ((LauncherApplication)activity.getApplication()).setApps(activity.appList);
    }

    final MainActivity activity;
}
