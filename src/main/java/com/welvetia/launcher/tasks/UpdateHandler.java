/*
 * A handler bound to the looper it is given, which is the main looper in startUpdate, so
 * UpdateManager.handleMessage runs on that thread.
 */
package com.welvetia.launcher.tasks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UpdateHandler extends Handler {
    UpdateHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        UpdateManager.handleMessage(msg);
    }

}
