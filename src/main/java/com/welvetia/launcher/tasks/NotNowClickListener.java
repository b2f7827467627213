/*
 * Closes the update dialog without saving anything, so the same version is offered again at the
 * next check.
 */
package com.welvetia.launcher.tasks;

import android.content.DialogInterface;

class NotNowClickListener implements DialogInterface.OnClickListener {
    NotNowClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
