/*
 * Watches edits to the recipient input. Text that isPhoneNumber accepts becomes a recipient once
 * it is complete. Any other text filters the contact suggestions and makes them visible.
 */
package com.welvetia.launcher.mysms;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

class RecipientTextWatcher implements TextWatcher {
	final NewSMSActivity activity;

	RecipientTextWatcher(NewSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			boolean complete = false;
			if (activity.isPhoneNumber(s.toString())) {
				if (s.length() >= 1) {
					// A number counts as complete at exactly 15 characters, or when the text just
					// inserted equals a separator. For example, a 15-character entry is added with
					// no separator typed.
					if (s.length() == 15) {
						complete = true;
					}
					if (!complete) {
						for (int i = 0; i < activity.separators.length; i++) {
							// substring(start, start + count) is only the text inserted by this
							// change. So a separator pasted together with other characters does
							// not match.
							if ((activity.separators[i]).equals(s.toString().substring(
									start, start + count))) {
								complete = true;
								break;
							}
						}
					}

					if (complete) {
						activity.addRecipient(s.toString(), s.toString());
						activity.recipientInput.setText("");
					}
					// After every edit to a number, the last child of recipientLayout is passed to
					// resizeRecipientLayout.
					View child = activity.recipientLayout.getChildAt(activity.recipientLayout
							.getChildCount() - 1);

					activity.resizeRecipientLayout(child);

				}
			} else {
				if (activity.contactAdapter.getFilter() != null) {
					activity.contactAdapter.getFilter().filter(s);
				}
				activity.suggestionView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any exception thrown while handling the edit ends in this short toast instead of
			// propagating.
			Toast.makeText(activity, "抱歉！发生未知错误", Toast.LENGTH_SHORT).show();
		}

	}
}
