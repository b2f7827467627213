/*
 * Stand-in, not the app's code: the phone's contacts provider (com.android.contacts), which
 * Robolectric does not have. Raw contacts and their data rows (name, phone, photo) in SQLite, with
 * one contact per raw contact under the same id; serves the phones, contacts (by id), raw contacts,
 * data rows, phone lookup, contact photo and vCard URIs that the app uses.
 */
package com.welvetia.launcher.host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ContactsStandIn extends SqlStandIn {
    static final String NAME = "vnd.android.cursor.item/name";
    static final String PHONE = "vnd.android.cursor.item/phone_v2";
    static final String PHOTO = "vnd.android.cursor.item/photo";
    /** Cursors watch the whole provider; every change is told on Phone.CONTENT_URI, under it. */
    private static final Uri NOTIFY = ContactsContract.AUTHORITY_URI;

    private static final int CONTACTS = 1, CONTACT = 2, CONTACT_PHOTO = 3, VCARD = 6, RAW_CONTACTS = 10,
            RAW_CONTACT = 11, DATA = 20, PHONES = 22, PHONE_LOOKUP = 30;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "contacts/#", CONTACT);
        MATCHER.addURI(a, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(a, "contacts/as_vcard/*", VCARD);
        MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(a, "raw_contacts/#", RAW_CONTACT);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
    }

    @Override
    String[] schema() {
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " raw_contact_id INTEGER NOT NULL, mimetype TEXT, is_primary INTEGER NOT NULL DEFAULT 0,"
                + " is_super_primary INTEGER NOT NULL DEFAULT 0");
        for (int i = 1; i <= 15; i++) {
            data.append(", data").append(i);
        }
        return new String[] {
            "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " account_name TEXT, account_type TEXT, starred INTEGER NOT NULL DEFAULT 0,"
                + " deleted INTEGER NOT NULL DEFAULT 0)",
            data.append(")").toString(),
            // A contact without a name row shows its first number, as on the phone.
            "CREATE VIEW contacts_base AS SELECT r.contact_id AS _id, r._id AS name_raw_contact_id,"
                + " COALESCE((SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + NAME
                + "' ORDER BY _id LIMIT 1), (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '"
                + PHONE + "' ORDER BY _id LIMIT 1)) AS display_name,"
                + " '0r' || r.contact_id AS lookup,"
                + " (SELECT _id FROM data WHERE raw_contact_id = r._id AND mimetype = '" + PHOTO
                + "' AND data15 IS NOT NULL ORDER BY _id DESC LIMIT 1) AS photo_id,"
                + " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + PHONE
                + "') AS has_phone_number, r.starred AS starred FROM raw_contacts r WHERE r.deleted = 0",
            "CREATE VIEW contacts_view AS SELECT *, display_name AS display_name_primary,"
                + " display_name AS display_name_alt, display_name AS sort_key, display_name AS sort_key_alt"
                + " FROM contacts_base",
            "CREATE VIEW data_view AS SELECT d.*, c._id AS contact_id, c.display_name, c.display_name_primary,"
                + " c.display_name_alt, c.lookup, c.photo_id, c.has_phone_number, c.starred, c.sort_key,"
                + " c.sort_key_alt, data1 AS number, " + normalizeSql("data1") + " AS normalized"
                + " FROM data d JOIN contacts_view c ON c.name_raw_contact_id = d.raw_contact_id",
            "CREATE VIEW phone_lookup AS SELECT contact_id AS _id, display_name, lookup, photo_id,"
                + " has_phone_number, starred, number, data2 AS type, data3 AS label, normalized"
                + " FROM data_view WHERE mimetype = '" + PHONE + "'",
        };
    }

    private static String[] id(Uri uri, int segment) {
        return new String[] { uri.getPathSegments().get(segment) };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return select("contacts_view", projection, null, null, selection, selectionArgs, sortOrder,
                        NOTIFY);
            case CONTACT:
                return select("contacts_view", projection, "_id = ?", id(uri, 1), selection, selectionArgs,
                        sortOrder, NOTIFY);
            case CONTACT_PHOTO:
                return select("data_view", projection, "contact_id = ? AND mimetype = '" + PHOTO + "'",
                        id(uri, 1), selection, selectionArgs, sortOrder, NOTIFY);
            case RAW_CONTACTS:
                return select("raw_contacts", projection, null, null, selection, selectionArgs, sortOrder,
                        NOTIFY);
            case DATA:
                return select("data_view", projection, null, null, selection, selectionArgs, sortOrder,
                        NOTIFY);
            case PHONES:
                return select("data_view", projection, "mimetype = '" + PHONE + "'", null, selection,
                        selectionArgs, sortOrder, NOTIFY);
            case PHONE_LOOKUP:
                return select("phone_lookup", projection, "normalized = ?",
                        new String[] { normalize(uri.getLastPathSegment()) }, selection, selectionArgs,
                        sortOrder, NOTIFY);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** The type of a raw contact's URI, which the editor's intent filter names. */
    @Override
    public String getType(Uri uri) {
        // Every other URI gives null in this stub, unlike Android's contacts provider, which
        // returns a MIME type for the contacts, data and phone URIs as well.
        return MATCHER.match(uri) == RAW_CONTACT ? ContactsContract.RawContacts.CONTENT_ITEM_TYPE : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS: {
                long rawId = db.insertOrThrow("raw_contacts", null, values);
                ContentValues contact = new ContentValues();
                contact.put("contact_id", rawId);
                // Each raw contact becomes its own contact under the same id. Android's provider
                // instead joins raw contacts that appear to be the same person into one aggregate
                // contact.
                db.update("raw_contacts", contact, "_id = ?", new String[] { String.valueOf(rawId) });
                result = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId);
                break;
            }
            case DATA:
                result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI,
                        db.insertOrThrow("data", null, values));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        changed();
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only data rows can be updated in this stub; Android's provider also updates contacts and
        // raw contacts.
        if (MATCHER.match(uri) != DATA) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        int count = db.update("data", values, selection, selectionArgs);
        if (count > 0) {
            changed();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (MATCHER.match(uri)) {
            case CONTACT:
                db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id = ?)",
                        id(uri, 1));
                count = db.delete("raw_contacts", "contact_id = ?", id(uri, 1));
                break;
            case DATA:
                count = db.delete("data", selection, selectionArgs);
                break;
            // Raw contact URIs cannot be deleted in this stub, unlike Android's provider, which
            // accepts them.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (count > 0) {
            changed();
        }
        return count;
    }

    private void changed() {
        notifyChange(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
    }

    /** The vCard of one contact, written from its rows, as the phone exports it. */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != VCARD) {
            throw new FileNotFoundException(uri.toString());
        }
        StringBuilder card = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT display_name, mimetype, data1 FROM data_view WHERE lookup = ?"
                + " ORDER BY _id", new String[] { uri.getLastPathSegment() })) {
            while (c.moveToNext()) {
                if (card.length() == 0) {
                    String name = vcardText(c.getString(0));
                    card.append("BEGIN:VCARD\r\nVERSION:3.0\r\nN:").append(name).append(";;;;\r\nFN:")
                            .append(name).append("\r\n");
                }
                if (PHONE.equals(c.getString(1))) {
                    // Every number is written with TYPE=CELL whatever type its row stores, unlike
                    // Android's vCard export, which writes each number's own type.
                    card.append("TEL;TYPE=CELL:").append(c.getString(2)).append("\r\n");
                }
            }
        }
        if (card.length() == 0) {
            throw new FileNotFoundException("No contact " + uri.getLastPathSegment());
        }
        byte[] bytes = card.append("END:VCARD\r\n").toString().getBytes(StandardCharsets.UTF_8);
        try {
            File file = File.createTempFile("vcard", ".vcf");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
                    0, bytes.length);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    private static String vcardText(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,");
    }
}
