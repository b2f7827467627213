/*
 * Finds contacts whose phone number starts with the typed digits by scanning every phone row of
 * the contacts provider.
 */
package com.welvetia.launcher.calllogs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSearcher {
	Context context;
	List<Map<String, String>> matches = null;
	Cursor cursor = null;
	public ContactSearcher(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns null when the provider gives no cursor, an empty list when nothing matches, and
	 * otherwise one map with "name" and "number" per matching phone row.
	 */
	public List<Map<String, String>> searchContacts(String pendingText) {
		Cursor cursor = null;
		pendingText.toCharArray();
		
		pendingText = pendingText.replace(" ", "");		
		List<Map<String, String>> matches = new ArrayList<Map<String, String>>();
		ContentResolver cr = context.getContentResolver();
		try {
			cursor = cr.query(CommonDataKinds.Phone.CONTENT_URI, 
					new String[] { CommonDataKinds.Phone.NUMBER,
					CommonDataKinds.Phone.DISPLAY_NAME }, null, null, null);
			if(cursor == null) {
				return null;
			}
			// Every row is checked, so a contact with several numbers can match more than once.
			while(cursor.moveToNext()) {
				int numberIndex = cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
				int nameIndex = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME);
				String phoneNumber = cursor.getString(numberIndex);
				String name = cursor.getString(nameIndex);
				if (phoneNumber == null) {
					continue;
				}
				// Spaces and a leading "+86" are dropped before matching, so a stored "+86 138
				// 1234 5678" is compared as "13812345678" and matches the input "138 1".
				phoneNumber = phoneNumber.replace(" ", "");
				if (phoneNumber.startsWith("+86"))
					phoneNumber = phoneNumber.substring(3);
				
				// An input that is empty once spaces are removed matches every number.
				if (phoneNumber.startsWith(pendingText)) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", name);
					map.put("number", phoneNumber);
					matches.add(map);
				}
				
			}
		} finally {
			// Runs on every exit, including the early null return and exceptions.
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return matches;
	}
}
