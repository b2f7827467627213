/*
 * On a long press it clears all typed digits and returns the screen to the call log with an empty
 * input field.
 */
package com.welvetia.launcher.calllogs;

import android.view.View;
import android.view.View.OnLongClickListener;

class ClearDigitsLongClickListener 
	implements OnLongClickListener {
	final CallActivity activity;
	ClearDigitsLongClickListener(CallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		activity.pendingText = "";
		activity.addContactsFrame.setVisibility(View.INVISIBLE);
		activity.checkFrame.setVisibility(View.INVISIBLE);
		activity.callLogFrame.setVisibility(View.VISIBLE);
		activity.phoneNumberInput.setText(activity.pendingText);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
