/*
 * Handles a tap on a contact match: with the dialpad open it copies the number into the input,
 * otherwise it calls the number.
 */
package com.welvetia.launcher.calllogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class ContactMatchClickListener
	implements OnClickListener {
	final ContactMatchAdapter adapter;
	private final int position;
	ContactMatchClickListener(ContactMatchAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.activity.isDialpadVisible()) {
			String number = adapter.matches.get(position).get("number");
			// Numbers of 11 or more characters are grouped 3-4-rest, so "13812345678" becomes "138
			// 1234 5678", the spacing the backspace handler removes two characters at a time
			// around.
			if (number.length() >= 11)
				adapter.activity.pendingText = number.substring(0, 3) + " " 
						+ number.substring(3, 7) + " " + number.substring(7);
			else adapter.activity.pendingText = number;
			adapter.activity.phoneNumberInput.setText(adapter.activity.pendingText);
		}
			
		else {
			String number = adapter.matches.get(position).get("number");
			// Only numbers that isValidNumber accepts are dialed; others do nothing.
			if(adapter.activity.isValidNumber(number)) {
				Intent callIntent= new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
				adapter.activity.startActivity(callIntent);  
			}	
		}
	}
}
