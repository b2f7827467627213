/*
 * Turns the contacts query cursor into the activity's contacts list and its id-keyed contactMap,
 * with one ContactBean per contact id, then passes the list to populateList.
 */
package com.welvetia.launcher.mycontact;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

class HomeContactQueryHandler extends AsyncQueryHandler {
	final HomeContactActivity activity;

	public HomeContactQueryHandler(HomeContactActivity activity, ContentResolver cr) {
		super(cr);
		this.activity = activity;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie,
							Cursor cursor) {
		// With a null or empty cursor, the activity's earlier lists stay as they were and
		// populateList is not called.
		if (cursor != null && cursor.getCount() > 0) {
			activity.contactMap = new HashMap<Integer, ContactBean>();
			activity.contacts = new ArrayList<ContactBean>();
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				int contactId = cursor.getInt(3);
				Long photoId = cursor.getLong(4);
				String lookUpKey = cursor.getString(5);
				// A repeated contact id adds its number as phoneNum2 of the last added bean, so
				// the rows of one contact must be adjacent. For rows A, B and C of one contact, A
				// becomes phoneNum, B becomes phoneNum2 and C is dropped.
				if (activity.contactMap.containsKey(contactId)) {

					if (activity.contacts.get(activity.contacts.size() - 1).getPhoneNum2() == null) {
						activity.contacts.get(activity.contacts.size() - 1).setPhoneNum2(number);
					}
				} else {

					ContactBean contact = new ContactBean();
					contact.setDisplayName(name);
					contact.setPhoneNum(number);
					contact.setContactId(contactId);
					contact.setPhotoId(photoId);
					contact.setLookUpKey(lookUpKey);
					// 存放联系人
					activity.contacts.add(contact);
					activity.contactMap.put(contactId, contact);
				}
			}
			if (activity.contacts.size() > 0) {
				activity.populateList(activity.contacts);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
