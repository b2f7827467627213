/*
 * Turns each finished contact query into one ContactBean appended to the owning fragment's
 * contacts list. A cursor with rows gives a real contact, which is also put in contactsById, while
 * a null or empty cursor gives a placeholder with id -10. Token and cookie are ignored, so a
 * bean's list position is simply its arrival order. Once the list holds six entries, the fragment
 * is told to bind all six slots.
 */
package com.welvetia.launcher.fragment;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.welvetia.launcher.mycontact.ContactBean;

import java.util.HashMap;

/**
 * 异步查询数据库
 *
 *表示从联系人数据库查询表示紧急联系人的联系人信息
 */
@SuppressLint("UseSparseArrays") class ContactQueryHandler extends AsyncQueryHandler {
	
	final EmergencyContactFragment fragment;
	
	public ContactQueryHandler(EmergencyContactFragment fragment, ContentResolver cr) {
		super(cr);
		this.fragment = fragment;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie,
			Cursor cursor) {
		ContactBean contact;
		if (cursor != null && cursor.getCount() > 0) {
			// 随着EmergencyContactFragment的查询完成，EmergecnyContactFragment中的contactsById也就不会为null了（初始值）
			if (fragment.contactsById == null)
				fragment.contactsById = new HashMap<Integer, ContactBean>();
			// Only the first row is read, so a contact with several phone numbers matches several
			// rows but still yields one bean.
			cursor.moveToFirst();
			String displayName = cursor.getString(0);
			int contactId = cursor.getInt(1);
			Long photoId = cursor.getLong(2);
			contact = new ContactBean();
			contact.setDisplayName(displayName);
			contact.setContactId(contactId);
			contact.setPhotoId(photoId);
			fragment.contacts.add(contact);
			fragment.contactsById.put(contactId, contact);
		} else {
			contact = new ContactBean();
			contact.setDisplayName("紧急联系人");
			contact.setContactId(-10);
			contact.setPhotoId(Long.valueOf(-10));

			fragment.contacts.add(contact);
		}
		if (cursor != null)
			cursor.close();
		
		if (fragment.contacts.size() >=6) {
			fragment.bindAllContacts();
		}
	}
}
