/*
 * Opens MessageBoxList for the tapped conversation, passing name, thread id and read flag as
 * string extras through ActivityLauncher. When the row is unread, notification 0 is cancelled
 * first.
 */
package com.welvetia.launcher.mysms;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

final class ConversationItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Main activity.
     */
    final ConversationActivity activity;

    /**
     * Create a new listener.
     *
     * @param theActivity the activity
     */
    ConversationItemClickListener(ConversationActivity theActivity) {
        super();
        activity = theActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) activity.conversationAdapter.getItem(position);
        String thread_id = cursor.getString(0);
        // Column 3 is the column ConversationCursorAdapter shows as the address, so the "name"
        // extra holds that raw value, not a looked-up contact name.
        String name = cursor.getString(3);

        int read = cursor.getInt(5);
        if(read==0){
            activity.notificationManager.cancel(0);
        }

        Map<String, String> extras = new HashMap<String, String>();
        extras.put("name", name);
        extras.put("threadId", thread_id);
        // The key is spelled "isresds"; the int is turned into a string, so unread arrives as "0".
        extras.put("isresds", read + "");
        ActivityLauncher.start(activity,
                MessageBoxList.class, extras);
    }

}
