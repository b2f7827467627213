/*
 * Turns an add or remove broadcast into an AppService start command. The AppInfo under the
 * matching extra key is copied into a new bundle and sent with the action addapp or removeapp.
 */
package com.welvetia.launcher.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvetia.launcher.model.AppInfo;
import com.welvetia.launcher.services.AppService;

public class AppChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, AppService.class);
        // Every action other than "add" is treated as a removal. The action must be non-null, and
        // the extra must hold a Serializable AppInfo under the key that matches the branch.
        if (intent.getAction().equals("add")) {
            AppInfo app = (AppInfo) intent.getExtras().getSerializable("add");
            Bundle bundle = new Bundle();
            bundle.putSerializable("add", app);
            serviceIntent.setAction("addapp");
            serviceIntent.putExtras(bundle);
        } else {
            AppInfo app = (AppInfo) intent.getExtras().getSerializable("remove");
            Bundle bundle = new Bundle();
            bundle.putSerializable("remove", app);
            serviceIntent.setAction("removeapp");
            serviceIntent.putExtras(bundle);
        }
        context.startService(serviceIntent);
    }

}
