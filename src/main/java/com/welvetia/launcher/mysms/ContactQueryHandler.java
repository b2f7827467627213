/*
 * Receives the asynchronous phone-contacts query result. Each row is turned into an SmsContact and
 * stored in the activity's allContacts, and the list is handed to showContacts.
 */
package com.welvetia.launcher.mysms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

class ContactQueryHandler extends AsyncQueryHandler {

	final NewSMSActivity activity;

	public ContactQueryHandler(NewSMSActivity activity, ContentResolver cr) {
		super(cr);
		this.activity = activity;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// A null or empty cursor leaves allContacts and the shown list as they were.
		if (cursor != null && cursor.getCount() > 0) {
			activity.allContacts = new ArrayList<SmsContact>();
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// Columns are read by position 1 to 6; column 0 is never read.
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				String sortKey = cursor.getString(3);
				int contactId = cursor.getInt(4);
				Long photoId = cursor.getLong(5);
				String lookUpKey = cursor.getString(6);
				SmsContact contact = new SmsContact();
				contact.setName(name);
				contact.setNumber(number);
				contact.setSortKey(sortKey);
				contact.setContactId(contactId);
				// The photo id is stored through setRawId and the lookup key through setPhotoUri.
				contact.setRawId(photoId);
				contact.setPhotoUri(lookUpKey);
				activity.allContacts.add(contact);
			}
			if (activity.allContacts.size() > 0) {
				activity.showContacts(activity.allContacts);
			}

		}
		// The cursor is closed for empty results too.
		if (cursor != null) {
			cursor.close();
		}
	}
}
