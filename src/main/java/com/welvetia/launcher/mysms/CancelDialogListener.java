/*
 * Negative-button listener for the no-network dialog. Its empty onClick leaves the dialog simply
 * to close.
 */
package com.welvetia.launcher.mysms;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final VoiceInputClickListener owner;

	CancelDialogListener(VoiceInputClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
