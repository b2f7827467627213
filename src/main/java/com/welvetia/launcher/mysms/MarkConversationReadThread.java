/*
 * Marks a whole conversation as read by writing read=1 through the SMS conversations provider URI,
 * running the provider update on its own thread instead of the UI thread.
 */
package com.welvetia.launcher.mysms;

import android.content.ContentValues;
import android.net.Uri;

class MarkConversationReadThread extends Thread {
        final MessageBoxHandler owner;

        MarkConversationReadThread(MessageBoxHandler owner) {
            this.owner = owner;
        }

        public void run() {
            // Marks every message of the current thread as read
            ContentValues values = new ContentValues();
            values.put("read", 1);
            // The thread id is read from MessageBoxList's static field, so that field must be set
            // before start() is called.
            owner.activity.getContentResolver().update(Uri.parse("content://sms/conversations"), values, "thread_id=? ", new String[] { MessageBoxList.threadId});
        }
    }
