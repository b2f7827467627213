/*
 * On release, hides CallActivity's dialpad while keeping its space in the layout, and switches the
 * toggle button back to its label and show-dialpad icon; any other action, including a press,
 * changes nothing.
 */
package com.welvetia.launcher.calllogs;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.welvetia.launcher.R;

class ContactMatchTouchListener
	implements OnTouchListener {
	final CallActivity activity;
	ContactMatchTouchListener(CallActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN is ignored; release hides the dialpad and restores the contacts label and
		// icon.
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			activity.dialFrame.setVisibility(View.INVISIBLE);
			activity.toggleButton.setText("通讯录");
    		activity.toggleIcon.setImageResource(R.drawable.showdialpad);
			break;
		}
		// Not consumed, so the view still receives the event.
		return false;
	}
}
