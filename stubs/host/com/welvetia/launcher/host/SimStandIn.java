/*
 * Stand-in, not the app's code: the phone's SIM card phone book provider (icc), which Robolectric
 * does not have. Serves content://icc/adn with the columns _id, name, number and emails.
 */
package com.welvetia.launcher.host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class SimStandIn extends SqlStandIn {
    private static final Uri ADN = Uri.parse("content://icc/adn");

    @Override
    String[] schema() {
        return new String[] {
            "CREATE TABLE adn (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, emails TEXT)",
        };
    }

    private static void check(Uri uri) {
        if (!ADN.equals(uri)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        check(uri);
        return select("adn", projection, null, null, selection, selectionArgs, sortOrder, ADN);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/sim-contact";
    }

    /** The phone's SIM provider takes the name as "tag"; "name" is taken as well. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        ContentValues row = new ContentValues();
        // The phone's SIM provider reads the name only from "tag"; "name" is accepted here alone,
        // and the emails value is never stored.
        row.put("name", values.containsKey("tag") ? values.getAsString("tag") : values.getAsString("name"));
        row.put("number", values.getAsString("number"));
        long id = db.insertOrThrow("adn", null, row);
        notifyChange(ADN);
        return ContentUris.withAppendedId(ADN, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike the phone's SIM provider, which can also change and remove phone book entries,
        // this stub always throws for update and delete.
        throw new UnsupportedOperationException("The stand-in SIM is only read and filled");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The stand-in SIM is only read and filled");
    }
}
