/*
 * Touch listener that, when the finger lifts, collapses CallActivity's dialpad and switches the
 * toggle button's text and icon back to their show-dialpad state.
 */
package com.welvetia.launcher.calllogs;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.welvetia.launcher.R;

class CallLogTouchListener
	implements OnTouchListener {
	final CallActivity activity;
	CallLogTouchListener(CallActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On release hides the dialpad and sets the label that ModeSwitchClickListener compares to
		// open the phone book.
		switch(event.getAction()) {
		case MotionEvent.ACTION_UP:
			// INVISIBLE keeps the dialpad's space in the layout, unlike GONE, so the views around
			// it do not shift.
			activity.dialFrame.setVisibility(View.INVISIBLE);
			activity.toggleButton.setText("通讯录");
    		activity.toggleIcon.setImageResource(R.drawable.showdialpad);
			break;
		}
		// Returning false lets the view handle the event as well.
		return false;
	}
}
