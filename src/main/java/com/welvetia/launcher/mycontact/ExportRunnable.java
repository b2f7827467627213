/*
 * Runs the contact export on a worker thread.
 */
package com.welvetia.launcher.mycontact;

class ExportRunnable implements Runnable {

	final ExportConfirmListener listener;
	
	ExportRunnable(ExportConfirmListener listener){
		this.listener = listener;
	}
	
	@Override
	public void run() {
		try {
			HomeContactActivity.exportContactsToPath(listener.activity, listener.activity.exportPath);
		} catch(Exception e) {
			// A cleared path makes the result callback report the failure.
			listener.activity.exportPath = null;
			return;
		}  finally {
			// finally still runs after the return in the catch, so the result callback is posted
			// to the UI thread on both success and failure.
			listener.activity.runOnUiThread(new ExportResultCallback(this));
		}
	}
}
