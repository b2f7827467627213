/*
 * Opens a new-contact screen prefilled with the digits typed on the dialpad, without waiting for a
 * result.
 */
package com.welvetia.launcher.calllogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvetia.launcher.mycontact.EditContactActivity;

class AddContactFromInputListener 
	implements OnClickListener {
	final CallActivity activity;
	AddContactFromInputListener(CallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 拿到输入的电话号码，并开一个新建联系人界面
		String addContact = activity.pendingText.replace(" ", ""); 
		// The dialpad text is grouped with spaces, such as "138 1234 5678"; stripping them gives
		// "13812345678", which goes under the same "addContact" key the stranger-call screen uses.
		Bundle extras = new Bundle();
		extras.putSerializable("addContact", addContact);
		Intent intent = new Intent(activity, EditContactActivity.class);
		intent.putExtras(extras);
		activity.startActivity(intent);
	}
}
