/*
 * Joins all PDUs of an incoming SMS broadcast into one message body and inserts it as an unread
 * inbox row in the SMS provider.
 */
package com.welvetia.launcher.mysms;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;

public class MmsReceiver extends BroadcastReceiver {

	public static String lastSender=null;
	public static MessageItem lastMessage=null;
	
	@SuppressLint("NewApi") @Override
	public void onReceive(Context context, Intent intent) {

		String address = null;	
		String msg = "";
		
		// A multipart message arrives as several PDUs. Their bodies are concatenated in order, and
		// the sender kept is the one from the last PDU. An empty array leaves the address null and
		// the body empty.
		Object messages[] = (Object[]) intent.getExtras().get("pdus");
		for (Object item : messages) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) item);
			address = message.getOriginatingAddress();
			msg+=message.getDisplayMessageBody();
		}
			
		ContentResolver resolver=context.getContentResolver();
		ContentValues values = new ContentValues();
		// The stored date is the time the message was received on this device, not the sender's
		// timestamp.
		values.put("date", System.currentTimeMillis());
		values.put("read", 0);
		values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
		values.put("address", address);
		values.put("body", msg);
		
		Uri uri = Uri.parse("content://sms/inbox");
		resolver.insert(uri, values);
		
	}

}
