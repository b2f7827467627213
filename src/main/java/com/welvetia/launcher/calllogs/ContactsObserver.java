/*
 * Forwards every change notification for the observed content to CallActivity.loadContacts,
 * delivered on the thread of the Handler given to the constructor.
 */
package com.welvetia.launcher.calllogs;

import android.database.ContentObserver;
import android.os.Handler;

public class ContactsObserver extends ContentObserver {

    final CallActivity activity;

    public ContactsObserver(CallActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }
    /**
     * Reloads contacts on every change to the observed content, including the app's own changes.
     */
    @Override
    public void onChange(boolean selfChange) {
        activity.loadContacts();
        super.onChange(selfChange);
    }
}
