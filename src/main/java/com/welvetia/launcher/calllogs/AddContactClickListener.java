/*
 * Opens the contact editor prefilled with the number of a stranger call record, then waits for its
 * result under request code 0.
 */
package com.welvetia.launcher.calllogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvetia.launcher.mycontact.EditContactActivity;

class AddContactClickListener 
	implements OnClickListener {
	final StrangerCallInfoActivity activity;
	AddContactClickListener(StrangerCallInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle extras = new Bundle();
		// Only index 0 of records is read, so records must hold at least one entry when this
		// button is pressed.
		extras.putSerializable("addContact", activity.records.get(0).getNumber());
		Intent intent = new Intent(activity, EditContactActivity.class);
		intent.putExtras(extras);
		activity.startActivityForResult(intent, 0);
	}
}
