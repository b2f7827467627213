/*
 * Content observer whose onChange recounts the missed calls on the index page. It skips the update
 * while the page list is unset or index 1 holds another fragment. The handler passed in decides
 * which thread onChange runs on.
 */
package com.welvetia.launcher.broadcast;

import android.database.ContentObserver;
import android.os.Handler;

import com.welvetia.launcher.activity.MainActivity;
import com.welvetia.launcher.fragment.IndexFragment;

/**
 * Registered by MainActivity on the call log: each change recounts the phone tile's missed-call
 * badge.
 */
public class CallLogObserver extends ContentObserver {

    public CallLogObserver(MainActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (MainActivity.pages != null && MainActivity.pages.get(1) instanceof IndexFragment)
            ((IndexFragment)MainActivity.pages.get(1)).showMissedCalls();
    }

    final MainActivity activity;
}
