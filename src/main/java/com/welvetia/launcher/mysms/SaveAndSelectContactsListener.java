/*
 * Stores the draft number and content in draftPreferences. Pending recipient text that is a phone
 * number becomes a recipient. Then SelectContactsToSendActivity is opened, and when contacts are
 * selected they are passed as JSON under "data".
 */
package com.welvetia.launcher.mysms;

import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class SaveAndSelectContactsListener implements View.OnClickListener {
	final NewSMSActivity activity;

	SaveAndSelectContactsListener(NewSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = activity.draftPreferences.edit(); 
		editor.putString("number",activity.numberInput.getText().toString());
		editor.putString("neirong", activity.contentInput.getText().toString());
		// commit writes synchronously, so the draft is saved before the picker starts.
		editor.commit();
		// Text that is not a phone number is dropped rather than added.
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
		//已选择联系人时，把列表传给选择界面
		if (activity.selectedContacts != null&&activity.selectedContacts.size()>=1) {
			Gson gson = new Gson(); 
			// The picker's onCreate reads this JSON back with its own list type token.
			String data = gson.toJson(activity.selectedContacts);
			Map<String, String> param = new HashMap<String, String>();
			param.put("data", data);
			ActivityLauncher.start(activity,
					SelectContactsToSendActivity.class, param);
		} else {
			//如果当前选择联系人列表为空
			ActivityLauncher.start(activity,
					SelectContactsToSendActivity.class, null);
		}

	}

}
