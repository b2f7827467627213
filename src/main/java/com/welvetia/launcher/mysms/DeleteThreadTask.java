package com.welvetia.launcher.mysms;

import android.net.Uri;

/**
 * Deletes a whole conversation through the provider on its own thread, keeping the delete off the
 * UI thread.
 */
class DeleteThreadTask extends Thread {

    /**
     * Parent activity.
     */
    final ConversationActivity activity;

    /**
     * The thread Id to delete.
     */
    private final String threadId;

    /**
     * Creates a new thread task.
     *
     * @param theActivity the parent
     * @param theThreadId the ID to delete
     */
    DeleteThreadTask(final ConversationActivity theActivity, final String theThreadId) {
        super();
        activity = theActivity;
        threadId = theThreadId;
    }

    @Override
    public void run() {
        // delete the whole conversation thread
        Uri threadUri = Uri.withAppendedPath(SmsUris.conversationsUri, threadId);
        // With no selection, every message under threadUri is removed.
        activity.getContentResolver().delete(threadUri, null, null);
    }
}
