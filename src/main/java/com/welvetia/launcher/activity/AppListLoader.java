/*
 * Asks the package manager for every activity that resolves ACTION_MAIN with CATEGORY_LAUNCHER and
 * wraps each one in an AppInfo with its label, icon, package, class name and a system flag.
 * Loading labels and icons reads other packages' resources, and the callers shown run it on worker
 * threads.
 */
package com.welvetia.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.welvetia.launcher.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launchable apps (ACTION_MAIN + CATEGORY_LAUNCHER) as AppInfo.
 */
public class AppListLoader
{

    public AppListLoader(Context context)
    {
        this.context = context;
    }

    public List<AppInfo> loadApps()
    {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flags of 0 apply no extra filter; an app with two launcher activities yields two
        // entries.
        List<ResolveInfo> list = packagemanager.queryIntentActivities(intent, 0);
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for(ResolveInfo resolveinfo : list)
        {
            AppInfo appinfo = new AppInfo();
            appinfo.setTitle(String.valueOf(resolveinfo.loadLabel(packagemanager)));
            appinfo.setIcon(resolveinfo.loadIcon(packagemanager));
            appinfo.setPackageName(resolveinfo.activityInfo.packageName);
            appinfo.setClassName(resolveinfo.activityInfo.name);
            ApplicationInfo applicationinfo = resolveinfo.activityInfo.applicationInfo;
            // A missing ApplicationInfo counts as not a system app.
            appinfo.setSystemApp(applicationinfo != null
                && (applicationinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            apps.add(appinfo);
        }
        return apps;
    }

    private final Context context;
}
