/*
 * Caches the four views of one call-record row so a recycled row skips findViewById; the activity
 * is kept but not read here.
 */
package com.welvetia.launcher.calllogs;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache kept in the row's tag.
 */
class StrangerCallInfoViewHolder {
	final StrangerCallInfoActivity activity;
	TextView typeText;
	TextView dateText;
	TextView durationText;
	ImageView typeIcon;
	
	StrangerCallInfoViewHolder(StrangerCallInfoActivity activity) {
		this.activity = activity;
	}
}
