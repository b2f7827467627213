/*
 * Closes the activity's progress dialog if that field is set, then shows a message dialog with the
 * given title and text. It touches views, so it must be posted to the UI thread.
 */
package com.welvetia.launcher.mycontact;

import com.welvetia.launcher.tasks.DialogUtils;

class ShowDialogRunnable implements Runnable {

	final HomeContactActivity activity;
	
	private String message = null;
	private String title = null;
	
	ShowDialogRunnable(HomeContactActivity activity, String title, String message){
		this.activity = activity;
		this.message = message;
		this.title = title;
	}
	
	@Override
	public void run() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		
		DialogUtils.showMessage(activity, title, message);
	}
}
