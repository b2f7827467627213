/*
 * Negative-button handler for the mic's no-network dialog; its empty onClick leaves the dialog's
 * own dismissal as the only effect.
 */
package com.welvetia.launcher.mysms;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	
		final MicButtonClickListener listener;

		CancelDialogClickListener(MicButtonClickListener listener) {
			this.listener = listener;
		}
		public void onClick(DialogInterface dialog, int which) {
			
		}
	}
