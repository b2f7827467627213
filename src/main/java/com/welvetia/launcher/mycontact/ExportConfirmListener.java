/*
 * When the export is confirmed, shows a progress dialog, runs the export on a new thread through
 * ExportRunnable, and closes the confirm dialog.
 */
package com.welvetia.launcher.mycontact;

import android.content.DialogInterface;

class ExportConfirmListener implements DialogInterface.OnClickListener {

	final HomeContactActivity activity;
	
	ExportConfirmListener(HomeContactActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showProgress("正在导出联系人...");
		new Thread(new ExportRunnable(this)).start();
		dialog.dismiss();
	}

}
