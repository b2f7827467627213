/*
 * Background thread that sets read to 1 on every message whose thread_id equals the observer's
 * threadId, so the provider update does not run on the caller's thread.
 */
package com.welvetia.launcher.mysms;

import android.content.ContentValues;
import android.net.Uri;

class MarkThreadReadThread extends Thread {

    /**
     * The associated observer.
     */
    final SmsObserver observer;

    /**
     * Create a new task.
     *
     * @param theObserver the associated observer.
     */
    MarkThreadReadThread(final SmsObserver theObserver) {
        super();
        observer = theObserver;

    }

    @Override
    public void run() {
        ContentValues cv = new ContentValues();
        cv.put("read", 1);
        // observer.threadId is read when run executes, not at construction, so it reflects the
        // observer's latest onChange.
        observer.context.getContentResolver()
                .update(Uri.parse("content://sms/conversations"),
                        cv, "thread_id=? ", new String[]{observer.threadId});
    }
}
