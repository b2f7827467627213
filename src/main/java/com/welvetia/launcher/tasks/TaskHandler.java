/*
 * Passes every message delivered on the given Looper's thread to the HttpTask's processMessage, so
 * the task handles its messages on that thread.
 */
package com.welvetia.launcher.tasks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TaskHandler extends Handler {

    final HttpTask task;

    TaskHandler(HttpTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        task.processMessage(msg);
    }

}
