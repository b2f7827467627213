/*
 * Shows the conversation's contact name in the activity's title view, or the raw address when no
 * contact matches. The lookup runs from onQueryComplete once an asynchronous query issued through
 * this handler finishes. That query's cursor is closed unread, and a fresh synchronous PhoneLookup
 * query supplies the name.
 */
package com.welvetia.launcher.mysms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

public final class ContactNameQueryHandler extends AsyncQueryHandler {
        final MessageBoxList activity;
        private final String[] NAME_PROJECTION = new String[] {
                ContactsContract.PhoneLookup.DISPLAY_NAME
        };
        private final int token;

        public ContactNameQueryHandler(MessageBoxList activity, ContentResolver cr) {
            super(cr);
            this.activity = activity;
            this.token = 0;
        }
        
        /**
         * Runs on the handler's looper thread. Any failure, such as a null cursor, ends in an
         * error toast, and the title keeps its previous text.
         */
        private void lookupContactName(){
        	try {
				Cursor cursor = activity.getContentResolver().query(   
				       Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,   
				       activity.address),   
						NAME_PROJECTION,
				       null,   
				       null,   
				       null); 
				String name = null;
				// When several contacts share the number, only the first matching row is used.
				if (cursor.moveToFirst()) {
					name = cursor.getString(0);
				}
				cursor.close();
				if (name != null) {
					activity.titleView.setText(name);
				} else {
					activity.titleView.setText(activity.address);
				}
			} catch (Exception e) {
				
				Toast.makeText(activity, "抱歉！发生未知错误", Toast.LENGTH_SHORT).show();
			}
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // The asynchronous result is never read; it is only closed here so the cursor is
            // released.
            super.onQueryComplete(token, cookie, cursor);
            if (cursor != null) {
                cursor.close();
            }
            lookupContactName();
        }
    }
