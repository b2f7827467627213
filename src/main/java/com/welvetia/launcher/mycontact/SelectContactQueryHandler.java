/*
 * Builds the pick list from the phone query cursor, with one ContactBean per contact id, leaving
 * out contacts already stored in any of the six selected slots. It then passes the list to
 * populateList.
 */
package com.welvetia.launcher.mycontact;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

class SelectContactQueryHandler extends AsyncQueryHandler {
	
	final SelectPeopleActivity activity;

	public SelectContactQueryHandler(SelectPeopleActivity activity, ContentResolver cr) {
		super(cr);
		this.activity = activity;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie,
							Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0) {
			activity.contactMap = new HashMap<Integer, ContactBean>();
			activity.contacts = new ArrayList<ContactBean>();

			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				// The column indexes follow the projection order in
				// SelectPeopleActivity.loadContacts: 1 name, 2 number, 3 sort key, 4 contact id, 5
				// photo id and 6 lookup key.
				String sortKey = cursor.getString(3);
				int contactId = cursor.getInt(4);
				Long photoId = cursor.getLong(5);
				String lookUpKey = cursor.getString(6);
				// Only the first row of each contact is kept, and later rows with the same id are
				// skipped. A contact whose id equals a slot is also skipped: if selectedIds[2] is
				// 15, no bean is made for contact 15. The int id is widened to long for the
				// comparison.
				if (activity.contactMap.containsKey(contactId)) {

				} else if (contactId != SelectPeopleActivity.selectedIds[0]
						&& contactId != SelectPeopleActivity.selectedIds[1]
						&& contactId != SelectPeopleActivity.selectedIds[2]
						&& contactId != SelectPeopleActivity.selectedIds[3]
						&& contactId != SelectPeopleActivity.selectedIds[4]
						&& contactId != SelectPeopleActivity.selectedIds[5]) {

					ContactBean contact = new ContactBean();
					contact.setDisplayName(name);
					contact.setPhoneNum(number);
					contact.setSortKey(sortKey);
					contact.setContactId(contactId);
					contact.setLookUpKey(lookUpKey);

					activity.contacts.add(contact);
					activity.contactMap.put(contactId, contact);
				}
			}
			if (activity.contacts.size() > 0) {
				activity.populateList( activity.contacts);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
