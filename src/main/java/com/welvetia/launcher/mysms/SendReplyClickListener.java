/*
 * Sends the reply typed in MessageBoxList to the conversation's address. A click checks the SIM,
 * takes the trimmed text, sends it through SmsManager, stores it as one row of the sent box and
 * empties the input. A missing SIM or empty text only shows a toast.
 */
package com.welvetia.launcher.mysms;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.List;

class SendReplyClickListener implements android.view.View.OnClickListener {
		final MessageBoxList activity;

		SendReplyClickListener(MessageBoxList activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			// isSimAvailable is checked first, so with no usable SIM nothing is trimmed, sent or
			// stored.
			if (activity.isSimAvailable()) {
				// The text is trimmed, so whitespace-only input counts as empty and is not sent.
				String content = activity.inputText.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					// For thread "-2" this opens ConversationActivity and finishes, but execution
					// continues, so the text is still sent and stored below.
					if("-2".equals(MessageBoxList.threadId)){
						Toast.makeText(activity, "短信发送成功", Toast.LENGTH_SHORT).show();
						activity.startActivity(new Intent(activity, ConversationActivity.class));
						activity.finish();
					}
					
					SmsManager smsmanager = SmsManager.getDefault();
					// divideMessage splits text longer than one SMS. Each part is sent separately
					// with no sent or delivery callbacks.
					List<String> parts = smsmanager.divideMessage(content);
					for (String part : parts) {
						// A null service centre address uses the default centre.
						smsmanager.sendTextMessage(activity.address, null, part, null, null);
					}
					ContentValues values = new ContentValues();
					values.put("address", activity.address);
					values.put("body", content);
					// A single sent row holds the whole trimmed text, not the individual parts.
					activity.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
					// The box is cleared only after the send calls and the insert have returned.
					activity.inputText.setText("");
				} else {
					
					Toast.makeText(activity, "请输入发送内容", Toast.LENGTH_SHORT).show();
				}
			} else {
				
				Toast.makeText(activity, "您的手机没有sim卡或者sim卡不可用", Toast.LENGTH_SHORT).show();
			}

		}
	}
