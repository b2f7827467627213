/*
 * Runs HomeContactActivity.importSimContacts on whichever thread or handler executes it, holding
 * the activity it was built with.
 */
package com.welvetia.launcher.mycontact;

/**
 * Wraps importSimContacts so it can be posted as a Runnable.
 */
class ImportSimContactsTask implements Runnable {

	final HomeContactActivity activity;
	
	ImportSimContactsTask(HomeContactActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.importSimContacts();
	}
}
