/*
 * Handler that holds NewSMSActivity and adds no message handling of its own.
 */
package com.welvetia.launcher.mysms;

import android.os.Handler;

class UiHandler extends Handler {

	final NewSMSActivity activity;

	UiHandler(NewSMSActivity activity) {
		this.activity = activity;
	}

	
}
