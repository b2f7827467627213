/*
 * Receives asynchronous conversation query results and hands each cursor to the activity's
 * conversationAdapter. Callbacks run on the thread whose looper created the handler.
 */
package com.welvetia.launcher.mysms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class ConversationQueryHandler extends AsyncQueryHandler {
    /**
     * The associated activity.
     */
    final ConversationActivity activity;
    /**
     * Creates a new query handler.
     *
     * @param cr The ContentResolver to use
     */
    public ConversationQueryHandler(final ConversationActivity theActivity, final ContentResolver cr) {
        super(cr);
        this.activity = theActivity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
       super.onQueryComplete(token, cookie, cursor);
        // changeCursor closes the previous cursor; a null result leaves the list empty.
        activity.conversationAdapter.changeCursor(cursor);
    }

}
