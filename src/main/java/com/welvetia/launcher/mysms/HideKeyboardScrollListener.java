/*
 * Hides the soft keyboard each time the watched list comes to rest after scrolling.
 */
package com.welvetia.launcher.mysms;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class HideKeyboardScrollListener implements AbsListView.OnScrollListener {

	final NewSMSActivity activity;

	HideKeyboardScrollListener(NewSMSActivity newSMSActivity) {
		this.activity = newSMSActivity;
	}

	/**
	 * Only the scroll state change matters here, not per-frame positions.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The focused view's window token names the window whose keyboard is hidden.
			// HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
