/*
 * Sets recipientLayout's height to 100 px below the anchor view's bottom when the anchor overflows
 * the layout or leaves too much space under it.
 */
package com.welvetia.launcher.mysms;

import android.view.View;
import android.view.ViewGroup;

class ResizeLayoutRunnable implements Runnable {

	final NewSMSActivity activity;

	private final View anchorView;

	ResizeLayoutRunnable(NewSMSActivity newSMSActivity, View anchorView) {
		this.activity = newSMSActivity;
		this.anchorView = anchorView;
	}

	@Override
	public void run() {
		// For example, an anchor with bottom 300 and height 40 in a layout whose bottom is 500
		// leaves 200 ≥ 40, so the height becomes 400.
		if ((anchorView.getBottom() > activity.recipientLayout.getBottom())
				|| (activity.recipientLayout.getBottom() - anchorView.getBottom() >= anchorView
						.getHeight())) {
			ViewGroup.LayoutParams params = activity.recipientLayout.getLayoutParams();
			params.height = anchorView.getBottom() + 100;
			activity.recipientLayout.setLayoutParams(params);
		}
	}
}
