/*
 * Receives the result of an asynchronous contact query on the main thread, copies each new contact
 * id's name, number and lookup key into the owner's shared contactBean, and then asks the owner to
 * bind it. It reads columns 1, 2, 3, 5 and 6 by position, so it depends on the projection the
 * owner starts the query with.
 */
package com.welvetia.launcher.mycontact;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.HashMap;

class ContactDetailQueryHandler extends AsyncQueryHandler {
	final ContactDetailActivity owner;
	
	public ContactDetailQueryHandler(ContactDetailActivity owner, ContentResolver cr) {
		super(cr);
		this.owner = owner;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie,
			Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0) {
			// Every row fills the single owner.contactBean. The map only records which contact ids
			// have been seen.
			owner.contactMap = new HashMap<Integer, ContactBean>();
			// moveToFirst is followed by moveToPosition on every pass, so the loop visits rows 0
			// to count minus 1 by index.
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				// The id is read as an int, and that key alone decides whether a row is the first
				// one seen for its contact.
				int contactId = cursor.getInt(3);
				String lookUpKey = cursor.getString(5);
				String number2 = cursor.getString(6);
				// Later rows for a seen id can only set the second number, and only if none is set
				// yet.
				if (owner.contactMap.containsKey(contactId)) {
					if (owner.contactBean.getPhoneNum2() == null) {
						owner.contactBean.setPhoneNum2(number2);
					}
				} else {
					owner.contactBean.setDisplayName(name);
					owner.contactBean.setPhoneNum(number);
					owner.contactBean.setLookUpKey(lookUpKey);
					// 存放联系人
					owner.contactMap.put(contactId, owner.contactBean);
				}
			}

		}
		if (cursor != null) {
			cursor.close();
		}
		// Runs even for a null or empty cursor, so bindContact may see an unfilled contact.
		owner.bindContact();
	}
}
