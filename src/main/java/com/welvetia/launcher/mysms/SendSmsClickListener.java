/*
 * Sends the typed message when tapped. It first requires a SIM card and non-blank content. Pending
 * recipient text is then turned into a recipient. The message goes to the number field and to each
 * selected contact, each send is logged in the sent box, and the screen closes.
 */
package com.welvetia.launcher.mysms;

import android.content.ContentValues;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class SendSmsClickListener implements View.OnClickListener {
	final NewSMSActivity activity;

	SendSmsClickListener(NewSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasSimCard()) {
			// The trimmed text is checked, as it is the text sent.
			if ("".equals(activity.contentInput.getText().toString().trim())) {
				Toast.makeText(activity, "请输入发送内容", Toast.LENGTH_SHORT).show();
			} else {
				// The pending number is added before the target check, so a typed number alone
				// counts as a target. Text that is not a number is dropped.
				if (activity.recipientInput != null
						&& !"".equals(activity.recipientInput.getText().toString())) {
					String name = activity.recipientInput.getText().toString();
					if (activity.isPhoneNumber(activity.recipientInput.getText().toString().trim())) {
						activity.addRecipient(name, name);
						activity.recipientInput.setText("");
					} else {
						activity.recipientInput.setText("");
					}
				}

				// Either a selected contact or a non-blank number field is enough, and both are
				// used when present.
				if ((activity.selectedContacts != null && activity.selectedContacts.size() >= 1)
						|| !"".equals(activity.numberInput.getText().toString().trim())) {
					SmsManager smsManager = SmsManager.getDefault();
					if (!TextUtils.isEmpty(activity.numberInput.getText().toString()
							.trim())) {
						// divideMessage splits text that is too long for one SMS into parts. Each
						// part is sent with no sent or delivery intents.
						ArrayList<String> msgs = smsManager
								.divideMessage(activity.contentInput.getText().toString()
										.trim());
						for (String msg : msgs) {
							smsManager.sendTextMessage(activity.numberInput.getText()
									.toString().trim(), null, msg, null, null);
						}

						// One sent-box row per recipient holds the whole trimmed body, not the
						// individual parts.
						ContentValues values = new ContentValues();
						values.put("address", activity.numberInput.getText().toString()
								.trim());
						values.put("body", activity.contentInput.getText().toString()
								.trim());
						activity.getContentResolver().insert(
								Uri.parse("content://sms/sent"), values);
					}
					if (activity.selectedContacts != null) {
						for (SmsContact sel : activity.selectedContacts) {
							ArrayList<String> msgs = smsManager
									.divideMessage(activity.contentInput.getText()
											.toString().trim());
							for (String msg : msgs) {
								smsManager.sendTextMessage(sel.getNumber(),
										null, msg, null, null);
							}

							ContentValues values = new ContentValues();
							values.put("address", sel.getNumber());
							values.put("body", activity.contentInput.getText().toString()
									.trim());
							activity.getContentResolver().insert(
									Uri.parse("content://sms/sent"), values);
						}
					}
					// The success toast and finish run right after the sends are handed off,
					// because no result intents were given to wait on.
					activity.contentInput.setText("");
					Toast.makeText(activity, "短信发送成功", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else {
					Toast.makeText(activity, "请输入发送目标", Toast.LENGTH_SHORT).show();
				}

			}
		} else {
			Toast.makeText(activity, "您的手机没有sim卡或者sim卡不可用",
					Toast.LENGTH_SHORT).show();
		}
	}

}
