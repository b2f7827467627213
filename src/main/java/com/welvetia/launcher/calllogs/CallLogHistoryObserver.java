/*
 * Content observer that keeps the call list current while it is registered.
 */
package com.welvetia.launcher.calllogs;

import android.database.ContentObserver;
import android.os.Handler;

public class CallLogHistoryObserver extends ContentObserver {

    final CallActivity activity;

    public CallLogHistoryObserver(CallActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Every change notification reloads the whole list, whatever changed.
        activity.loadCallLogs();
        super.onChange(selfChange);
    }
}
