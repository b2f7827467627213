/*
 * Stand-in, not the app's code: registers the phone's own system providers (contacts, call log,
 * SMS, SIM), which Robolectric does not have, and fills them the way the phone's own apps would.
 */
package com.welvetia.launcher.host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class StandInProviders {
    private StandInProviders() {
    }

    /** Registers fresh, empty providers for com.android.contacts, call_log, sms and icc. */
    public static void install() {
        SqlStandIn.closeAll();
        Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
        Robolectric.setupContentProvider(CallLogStandIn.class, "call_log");
        Robolectric.setupContentProvider(SmsStandIn.class, "sms");
        Robolectric.setupContentProvider(SimStandIn.class, "icc");
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Adds a contact with a name and its phone numbers; returns the contact id. */
    public static long addContact(String name, String... numbers) {
        ContentValues values = new ContentValues();
        values.put(RawContacts.ACCOUNT_NAME, "");
        values.put(RawContacts.ACCOUNT_TYPE, "");
        long rawId = ContentUris.parseId(resolver().insert(RawContacts.CONTENT_URI, values));
        values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawId);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver().insert(Data.CONTENT_URI, values);
        for (String number : numbers) {
            values = new ContentValues();
            values.put(Data.RAW_CONTACT_ID, rawId);
            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.NUMBER, number);
            values.put(Phone.TYPE, Phone.TYPE_MOBILE);
            resolver().insert(Data.CONTENT_URI, values);
        }
        // The stand-in keeps one raw contact per contact, under the same id.
        return rawId;
    }

    /** Adds a call; type is CallLog.Calls.INCOMING_TYPE, OUTGOING_TYPE or MISSED_TYPE. */
    public static void addCall(String number, int type, long date, boolean isNew) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.NEW, isNew ? 1 : 0);
        values.put(CallLog.Calls.DURATION, 0);
        resolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Adds a message (type 1 inbox, 2 sent) in the thread of its address; returns its id. */
    public static long addSms(String address, String body, int type, boolean read, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("type", type);
        values.put("read", read ? 1 : 0);
        values.put("date", date);
        return ContentUris.parseId(resolver().insert(Uri.parse("content://sms"), values));
    }

    /** Adds an entry to the SIM card's phone book (content://icc/adn). */
    public static void addSimContact(String name, String number) {
        ContentValues values = new ContentValues();
        // The phone's SIM provider takes the name only under "tag". This works because SimStandIn
        // also accepts "name".
        values.put("name", name);
        values.put("number", number);
        resolver().insert(Uri.parse("content://icc/adn"), values);
    }
}
