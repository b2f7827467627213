package com.welvetia.launcher.mysms;

import android.view.View;

class RemoveRecipientClickListener implements View.OnClickListener {

	final NewSMSActivity activity;

	RemoveRecipientClickListener(NewSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.recipientLayout.removeView(v);

		// The tag is compared with contact numbers. The break is required because removing during
		// the for-each would throw ConcurrentModificationException.
		String tel = (String) v.getTag();
		for (SmsContact contact : activity.selectedContacts) {

			if (contact.getNumber().equals(tel)) {
				activity.selectedContacts.remove(contact);
				break;
			}
		}
	}
}
