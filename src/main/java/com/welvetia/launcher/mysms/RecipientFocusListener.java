/*
 * When the recipient input loses focus, text that passes isPhoneNumber becomes a recipient, with
 * the number as both name and number. Any other text is discarded and the suggestion list is
 * hidden.
 */
package com.welvetia.launcher.mysms;

import android.view.View;

class RecipientFocusListener implements View.OnFocusChangeListener {

	final NewSMSActivity activity;

	RecipientFocusListener(NewSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (activity.isPhoneNumber(activity.recipientInput.getText().toString().trim())) {
				activity.addRecipient(activity.recipientInput.getText().toString().trim(), activity.recipientInput
						.getText().toString().trim());
				activity.recipientInput.setText("");
			} else {
				activity.recipientInput.setText("");
				activity.suggestionView.setVisibility(View.INVISIBLE);
			}

		}
	}
}
