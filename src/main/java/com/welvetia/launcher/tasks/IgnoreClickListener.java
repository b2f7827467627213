/*
 * Dismisses the update dialog and saves the offered version code under "ignore_version", or "0"
 * when there is no update info. handleUpdateInfo then skips that version later.
 */
package com.welvetia.launcher.tasks;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
    IgnoreClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DeviceInfo.getInstance().putPreference("ignore_version", UpdateManager.updateInfo == null ? "0" : UpdateManager.updateInfo.get("version_code").toString());
    }
}
