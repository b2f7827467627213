package com.welvetia.launcher.mysms;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;

import com.welvetia.launcher.fragment.IndexFragment;

public class SmsObserver extends ContentObserver {
	Context context;
	/**
	 * Package-visible because MarkThreadReadThread reads it; holds the thread id of the newest
	 * message seen.
	 */
	String threadId;
	private AsyncQueryHandler queryHandler;
	private int smsType;
	private int readFlag;
	private String body;
	private SharedPreferences prefs;
	/**
	 * 记录当前打开的对话的threadId
	 */
	public static String openThreadId = null;
	public static MessageItem currentMessage = null;

	public SmsObserver(Handler handler, Context context) {
		super(handler);
		this.context = context;
		prefs = context.getSharedPreferences("sms", Context.MODE_PRIVATE);
	}

	/**
	 * 收到SMS变化的时候先取出最新的一条短信信息
	 * 
	 * @see android.database.ContentObserver#onChange(boolean)
	 */
	@SuppressLint("NewApi")
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// No sort order is given, so the first row is whatever the provider returns first.
		Cursor cursorsms = context.getContentResolver().query(
				Uri.parse("content://sms"), null, null, null, null);
		// Stays 0 when the query returns no rows.
		int id = 0;
		if (cursorsms.moveToNext()) {
			// 取出短信相关信息
			threadId = cursorsms.getInt(cursorsms
					.getColumnIndex("thread_id")) + "";
			id = cursorsms.getInt(cursorsms.getColumnIndex("_id"));
			readFlag = cursorsms.getInt(cursorsms.getColumnIndex("read"));// 0表示未读，1表示已读
			smsType = cursorsms
					.getInt(cursorsms.getColumnIndex("type"));
			body = cursorsms.getString(cursorsms.getColumnIndex("body"));

		}
		// 最新短信已处理过则不再处理
		if (prefs.getInt("mms", 0) == id) {
			cursorsms.close();
			return;
		} else {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("mms", id);
			// commit writes synchronously, so the saved id is in place before the rest of the
			// method runs.
			editor.commit();
		}
		queryHandler = new SmsQueryHandler(this, context.getContentResolver());

		if (!"-2".equals(MessageBoxList.currentThreadId)) {
			Uri uriSms = Uri.parse("content://sms");
			String projection[] = new String[] { "_id",
					"thread_id",
					"date",
					"address",
					"person",
					"body",
					"type" };
			// The thread id is concatenated into the selection. Results arrive newest first in
			// SmsQueryHandler.onQueryComplete.
			queryHandler.startQuery(0, null, uriSms, projection,
					"thread_id" + " = "
							+ MessageBoxList.currentThreadId, null,
					"date desc");
			Cursor cursor = context.getContentResolver().query(
					Telephony.Sms.Inbox.CONTENT_URI, null, "read = 0", null,
					null);
			int unreadCount = 0;
			// Counts unread inbox rows by walking the cursor once.
			while (cursor.moveToNext()) {
				unreadCount++;
			}
			cursor.close();
			if (IndexFragment.smsView != null) {
				// A count of 0 hides the badge.
				if (unreadCount != 0) {
					IndexFragment.smsView.setSmsOn(unreadCount + "");
				} else {
					IndexFragment.smsView.hideUnread();
				}
			}
			// Requires the newest message to be in the conversation that is currently open and to
			// be of inbox type; sent messages are left alone.
			if (threadId != null && threadId.equals(openThreadId) && smsType == Telephony.Sms.MESSAGE_TYPE_INBOX) {
				MarkThreadReadThread task = new MarkThreadReadThread(this);
				task.start();
			}
		}
		cursorsms.close();
	}
}
