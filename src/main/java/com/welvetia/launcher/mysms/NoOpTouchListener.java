/*
 * Touch listener that acts on nothing and returns false, so the touch is not consumed and the
 * view's normal handling still runs.
 */
package com.welvetia.launcher.mysms;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {

	final SmsMessageAdapter owner;

	NoOpTouchListener(SmsMessageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Do nothing...
			break;
		}

		return false;
	}
}
