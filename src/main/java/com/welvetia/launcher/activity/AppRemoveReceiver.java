/*
 * Registers itself for ACTION_PACKAGE_REMOVED as soon as it is built. On each removal it shows the
 * progress row and starts AppLoadThread, whose handler later puts in a new adapter.
 */
package com.welvetia.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

/**
 * Reloads the app manager's list when a package is removed. It registers itself for package
 * removals when built; AppManagerActivity unregisters it in onDestroy.
 */
class AppRemoveReceiver extends BroadcastReceiver
{

    AppRemoveReceiver(AppManagerActivity activity)
    {
        this.activity = activity;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI; a filter without this scheme would match
        // none of them.
        filter.addDataScheme("package");
        activity.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // UnInstallReceiver may already have taken the package out of the shown list.
        if(activity.appAdapter != null)
            activity.appAdapter.notifyDataSetChanged();
        activity.progressLayout.setVisibility(View.VISIBLE);
        (new AppLoadThread(activity)).start();
    }

    final AppManagerActivity activity;
}
