/*
 * A click listener that only dismisses its dialog. DialogUtils uses it as the default for
 * single-button dialogs.
 */
package com.welvetia.launcher.tasks;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
