/*
 * Handles a tap on a contact suggestion. The contact is added as a recipient unless a selected
 * contact already has the same number. Either way the recipient input is cleared, and a duplicate
 * also hides the suggestion list.
 */
package com.welvetia.launcher.mysms;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final NewSMSActivity activity;

	ContactItemClickListener(NewSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SmsContact contact = activity.contactAdapter.getContact(position);
		boolean isNew=true;
		if (activity.selectedContacts!=null&&activity.selectedContacts.size()>=1) {
			for (SmsContact smsContact : activity.selectedContacts) {
				if (smsContact.getNumber().equals(contact.getNumber())) {
					isNew=false;
					break;
				}
			}
		}
		if (isNew) {
			// The name goes through recipientInput and is read back trimmed, so the recipient
			// label is the trimmed name.
			activity.recipientInput.setText(contact.getName());
			activity.addRecipient(activity.recipientInput.getText().toString().trim(), contact
					.getNumber());
			activity.recipientInput.setText("");
	
		} else {
			activity.suggestionView.setVisibility(View.INVISIBLE);
			
			activity.recipientInput.setText("");
		}
	}
}
