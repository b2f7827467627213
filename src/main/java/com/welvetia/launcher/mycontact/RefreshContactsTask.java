package com.welvetia.launcher.mycontact;

/**
 * Wraps importSimContacts so it can be posted as a Runnable.
 */
class RefreshContactsTask implements Runnable {

	final HomeContactActivity activity;
	
	RefreshContactsTask(HomeContactActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.importSimContacts();
	}
}
