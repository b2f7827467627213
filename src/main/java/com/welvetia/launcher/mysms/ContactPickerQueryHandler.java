/*
 * Receives the recipient-picker contact query on the main thread and turns each row into an
 * SmsContact, marking those whose number is already in the activity's phoneNumberMap. The new list
 * replaces activity.contacts and goes to showContacts, so the picker shows the latest query
 * result. It reads columns by position and relies on the projection of the query that started it.
 */
package com.welvetia.launcher.mysms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Builds the contact list from the async query result and hands it to the activity.
 */
class ContactPickerQueryHandler extends AsyncQueryHandler {

    /**
     * The associated activity.
     */
    final SelectContactsToSendActivity activity;

    /**
     * Creates a new query handler.
     *
     * @param theActivity the activity
     * @param cr          The ContentResolver to use
     */
    public ContactPickerQueryHandler(final SelectContactsToSendActivity theActivity,
                                     final ContentResolver cr) {
        super(cr);
        this.activity = theActivity;

    }

    @Override
    protected void onQueryComplete(final int token, final Object cookie,
                                   final Cursor cursor) {

        // A null or empty result leaves activity.contacts as it was and shows nothing.
        if (cursor != null && cursor.getCount() > 0) {
            // A new list is made for each non-empty result, so a later query replaces the contacts
            // rather than extending them.
            activity.contacts = new ArrayList<SmsContact>();

            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                // Column positions follow the query projection: 1 name, 2 number, 3 sort key, 4
                // contact id, 5 raw id, 6 photo URI; column 0 is not read.
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                String sortKey = cursor.getString(3);
                int contactId = cursor.getInt(4);
                Long rawId = cursor.getLong(5);
                String photoUri = cursor.getString(6);

                SmsContact contactNew = new SmsContact();
                contactNew.setName(name);
                contactNew.setNumber(number);
                contactNew.setSortKey(sortKey);
                contactNew.setContactId(contactId);
                contactNew.setPhotoUri(photoUri);

                // A number already in phoneNumberMap marks the contact preselected, which
                // ContactsAdapter turns into a checked row.
                if (activity.phoneNumberMap != null
                        && activity.phoneNumberMap.containsKey(number)) {
                    contactNew.setSelected(1);
                }

                activity.contacts.add(contactNew);
            }

            // The size test always holds here, since the cursor had at least one row and each row
            // adds one contact.
            if (activity.contacts.size() > 0)
                activity.showContacts(activity.contacts);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
