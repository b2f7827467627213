/*
 * Reads the ContactBean at the tapped position from the activity's adapter and writes its contact
 * id under "people" followed by the slot, so slot 2 uses the key people2. commit writes
 * synchronously, so the value is stored before finish runs.
 */
package com.welvetia.launcher.mycontact;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a listed contact stores its id in the emergency slot the picker was opened for, then
 * closes the picker.
 */
class SelectPeopleItemClickListener implements AdapterView.OnItemClickListener {

	final SelectPeopleActivity activity;

	SelectPeopleItemClickListener(SelectPeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactBean contact = (ContactBean) activity.adapter.getItem(position);
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putLong("people" + activity.slot, contact.getContactId());
		editor.commit();
		activity.finish();
	}
}
