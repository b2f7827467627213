/*
 * View cache filled once when ContactCallInfoAdapter inflates a row, then read back from the row's
 * tag on every later bind.
 */
package com.welvetia.launcher.calllogs;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views; stored as that row's tag.
 */
class ContactCallInfoViewHolder {
	final ContactCallInfoActivity activity;
	TextView typeText;
	TextView dateText;
	TextView durationText;
	ImageView typeIcon;
	
	ContactCallInfoViewHolder(ContactCallInfoActivity activity) {
		this.activity = activity;
	}
}
