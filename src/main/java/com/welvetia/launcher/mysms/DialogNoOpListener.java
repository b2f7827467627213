/*
 * Dialog button listener whose click does nothing; the dialog still closes through the platform's
 * default button handling.
 */
package com.welvetia.launcher.mysms;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {
	
	final SpeakClickListener owner;
	
	DialogNoOpListener(SpeakClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
