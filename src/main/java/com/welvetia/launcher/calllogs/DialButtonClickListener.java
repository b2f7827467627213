/*
 * The first press reveals the dialpad, and once the dialpad shows, a press calls the typed number.
 */
package com.welvetia.launcher.calllogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvetia.launcher.R;

class DialButtonClickListener 
	implements OnClickListener {
	final CallActivity activity;
	DialButtonClickListener(CallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.isDialpadVisible()) {
			activity.dialFrame.setVisibility(View.VISIBLE);
			activity.toggleIcon.setImageResource(R.drawable.callimage);
			// ModeSwitchClickListener tests this label to start speech input, so the text must
			// match exactly.
			activity.toggleButton.setText("语音");
			// The delete button stops taking clicks while the dialpad shows.
			activity.deleteButton.setClickable(false);
        	
		} else {
			// With the dialpad shown, dials the typed number, spaces included, only if isValidNumber
			// accepts it.
			String temp = activity.pendingText;
			if (activity.isValidNumber(temp)) {
				Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + temp));
				activity.startActivity(callIntent);
			}
		}
	}
}
