/*
 * Handles incoming SMS broadcasts. The PDUs are decoded and joined into one body, which is written
 * to the inbox provider as unread. A notification that opens ConversationActivity is posted unless
 * MessageBoxList.isForeground is set.
 */
package com.welvetia.launcher.mysms;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.welvetia.launcher.R;

public class SmsReceiver extends BroadcastReceiver {
	private NotificationManager notificationManager;
	private Intent notificationIntent;
	private PendingIntent pendingIntent;
	private Notification notification;
	public static String lastSender=null;
	public static MessageItem lastMessage=null;
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		// "pdus" is the standard extra that holds each raw PDU as a byte array.
		Object[] pdus = (Object[]) intent.getExtras().get("pdus");
		String body = "";
		SmsMessage smsMessage;
		String address = null;
		// Bodies are concatenated in PDU order. address is overwritten on every pass, so the last
		// PDU's sender is kept.
		for (Object pdu : pdus) {
			smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
			address = smsMessage.getOriginatingAddress();
			body += smsMessage.getDisplayMessageBody();
		}
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		// 添加要插入的数据
		values.put("date", System.currentTimeMillis());
		// read 0 marks the message unread.
		values.put("read", 0);
		// The inbox type marks the row as a received message.
		values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
		values.put("address", address);
		values.put("body", body);

		// 插入数据
		resolver.insert(Uri.parse("content://sms/inbox"), values);

		//判断短信界面是不是在前端，如果不是，则发通知栏消息提示
		if (!MessageBoxList.isForeground) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationIntent = new Intent(context,
					ConversationActivity.class);
			// The same intent with request code 0 yields the same PendingIntent for every message.
			pendingIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			// Auto-cancel removes the notification when it is tapped, and DEFAULT_SOUND plays the
			// default notification sound.
			notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker("您有新的短信")
					.setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_SOUND)
					.setContentTitle("您有未读短信")
					.setContentText("请点击这里查看")
					.setContentIntent(pendingIntent)
					.build();
			// Id 0 is reused, so each new message replaces the previous notification instead of
			// adding another.
			notificationManager.notify(0, notification);
		}
	}
	
	
}
