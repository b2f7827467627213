/*
 * Holds the phone rows of the edit screen and turns them into contacts-provider operations at save
 * time. Each row's data id and the section's rawContactId together choose between three outcomes:
 * an update, an insert against a known raw contact, or an insert that back-references a raw
 * contact created earlier in the same batch.
 */
package com.welvetia.launcher.mycontact;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.View;

import com.welvetia.launcher.R;

import java.util.ArrayList;

/**
 * The phone numbers of EditContactActivity, one PhoneEditView a number; the add button appends an
 * empty row.
 */
class PhoneSectionView extends ContactSectionView implements View.OnClickListener {

	/** The raw contact being edited, or -1 for a new one (then inserted first in the batch). */
	long rawContactId = -1;

	PhoneSectionView(Context context) {
		super(context);
		titleView.setText(R.string.contacts_phone);
		addButton.setImageResource(android.R.drawable.ic_input_add);
		addButton.setOnClickListener(this);
	}

	PhoneEditView addItem(String number, long dataId) {
		PhoneEditView item = new PhoneEditView(context);
		item.setDataId(dataId);
		itemsContainer.addView(item);
		String text = number == null ? "" : number;
		// The cursor is placed at the end of the text; for the number "123" the selection is 3 to
		// 3.
		item.bind(itemsContainer, text.length(), text.length(), text);
		return item;
	}

	@Override
	public void onClick(View v) {
		addItem(null, 0);
	}

	/**
	 * A data row of the raw contact: an update of the row dataId, or, with no data id, an insert of
	 * mimeType (the raw contact id back-referenced to the batch's first operation for a new one).
	 */
	static ContentProviderOperation.Builder dataOperation(long rawContactId, long dataId, String mimeType) {
		if (dataId != 0) {
			return ContentProviderOperation.newUpdate(Data.CONTENT_URI)
					.withSelection(Data._ID + "=?", new String[] { String.valueOf(dataId) });
		}
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValue(Data.MIMETYPE, mimeType);
		// Back-reference 0 takes the id returned by the batch's first operation, so this is
		// correct only when the caller has put the raw contact insert at index 0.
		if (rawContactId < 0) {
			return builder.withValueBackReference(Data.RAW_CONTACT_ID, 0);
		}
		return builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
	}

	/**
	 * Inserts the new numbers, updates the changed saved ones and deletes the saved ones left empty.
	 */
	@Override
	public ArrayList<ContentProviderOperation> getItemsContentProviderOperation() {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < itemsContainer.getChildCount(); i++) {
			PhoneEditView item = (PhoneEditView) itemsContainer.getChildAt(i);
			String number = item.getNumber();
			// getNumber trims, so a row of spaces counts as empty: a saved row then becomes a
			// delete, and a new row is skipped.
			if (number.length() == 0) {
				if (item.getDataId() != 0) {
					operations.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
							.withSelection(Data._ID + "=?", new String[] { String.valueOf(item.getDataId()) })
							.build());
				}
				continue;
			}
			// The values start from getChanges; the number always overrides them, and only new
			// rows get TYPE_MOBILE, so a saved row keeps its stored type.
			ContentValues values = item.getChanges();
			values.put(Phone.NUMBER, number);
			if (item.getDataId() == 0) {
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
			}
			operations.add(dataOperation(rawContactId, item.getDataId(), Phone.CONTENT_ITEM_TYPE)
					.withValues(values).build());
		}
		return operations;
	}
}
