/*
 * Dialog button listener whose click only dismisses the dialog it came from.
 */
package com.welvetia.launcher.mycontact;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final HomeContactActivity activity;
	
	CancelDialogListener(HomeContactActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
