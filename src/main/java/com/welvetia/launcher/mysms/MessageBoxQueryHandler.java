/*
 * Turns the rows of an asynchronous SMS query into MessageItem bubbles for MessageBoxList and
 * refreshes its list view when the query completes. Each row is read by column name (date, type,
 * address, body, _id, thread_id). Its date is formatted with the activity's dateFormat, and the
 * item is added to the shared static list. The list view then gets a new adapter, loses its
 * divider and jumps to the bottom.
 */
package com.welvetia.launcher.mysms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Telephony;
import android.widget.Toast;

import com.welvetia.launcher.R;

import java.sql.Date;

/**
 * Appends each cursor row to the static MessageBoxList.messages, so earlier entries are kept. Then
 * attaches a fresh adapter.
 */
class MessageBoxQueryHandler extends AsyncQueryHandler {
		/**
		 * The owning screen; its dateFormat and handler are used for every completed query.
		 */
		final MessageBoxList activity;
		
		public MessageBoxQueryHandler(MessageBoxList activity, ContentResolver cr) {
			super(cr);
			this.activity = activity;
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			
			// A null or empty cursor leaves the list and its view untouched, with no toast.
			if (cursor != null && cursor.getCount() > 0) {
				
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					// The date column holds epoch milliseconds; java.sql.Date extends
					// java.util.Date, so the formatter accepts it.
					String time = activity.dateFormat.format(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
					// Type 1 rows use the "he" bubble layout; every other type uses the "me"
					// layout.
					if (cursor.getInt(cursor.getColumnIndex("type")) == Telephony.Sms.MESSAGE_TYPE_INBOX) {
						MessageItem messageItem = new MessageItem(cursor.getString(cursor.getColumnIndex("address")), time, cursor.getString(cursor.getColumnIndex("body")), R.layout.list_say_he_item,cursor.getInt(cursor.getColumnIndex("_id")),cursor.getInt(cursor.getColumnIndex("thread_id")));
						MessageBoxList.messages.add(messageItem);
					} else {
						MessageItem messageItem = new MessageItem(cursor.getString(cursor.getColumnIndex("address")), time, cursor.getString(cursor.getColumnIndex("body")), R.layout.list_say_me_item,cursor.getInt(cursor.getColumnIndex("_id")),cursor.getInt(cursor.getColumnIndex("thread_id")));
						MessageBoxList.messages.add(messageItem);
					}
				}
				// The cursor is closed only after every row has been copied into a MessageItem.
				cursor.close();
				if (MessageBoxList.messages.size() > 0) {
					// A new adapter is built over the whole list each time, so the view shows old
					// and new rows together.
					MessageBoxList.adapter=new SmsMessageAdapter(activity, MessageBoxList.messages);  
					MessageBoxList.listView.setAdapter(MessageBoxList.adapter);
					MessageBoxList.listView.setDivider(null);
					// Targets the position after the last message, at the bottom of the list.
					MessageBoxList.listView.setSelection(MessageBoxList.messages.size());
					// Message 0 is sent only after the adapter is in place.
					activity.handler.sendEmptyMessage(0);
				} else {
					
					Toast.makeText(activity, "没有短信进行操作", Toast.LENGTH_SHORT).show();
				}
			} else if (cursor != null) {
				cursor.close();
			}
		}
	}
