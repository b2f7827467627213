/*
 * Starts the update download when the update button is pressed, and leaves closing the dialog to
 * the dialog itself.
 */
package com.welvetia.launcher.tasks;

import android.content.DialogInterface;

class UpdateClickListener implements DialogInterface.OnClickListener {
    UpdateClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateManager.startUpdate();
    }
}
