/*
 * Stand-in, not the app's code: the phone's call log provider (call_log), which Robolectric does
 * not have. The calls table in SQLite, newest first unless a sort order is given; serves
 * content://call_log/calls and the filter URI calls/filter/<number>, and notifies Calls.CONTENT_URI
 * on every change.
 */
package com.welvetia.launcher.host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

public class CallLogStandIn extends SqlStandIn {
    private static final int CALLS = 1, FILTER = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
        MATCHER.addURI(CallLog.AUTHORITY, "calls/filter/*", FILTER);
    }

    @Override
    String[] schema() {
        return new String[] {
            "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                + " duration INTEGER NOT NULL DEFAULT 0, type INTEGER, new INTEGER NOT NULL DEFAULT 1,"
                + " name TEXT, numbertype INTEGER, numberlabel TEXT, is_read INTEGER NOT NULL DEFAULT 0)",
        };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String sort = sortOrder == null ? CallLog.Calls.DEFAULT_SORT_ORDER : sortOrder;
        switch (MATCHER.match(uri)) {
            case CALLS:
                return select("calls", projection, null, null, selection, selectionArgs, sort,
                        CallLog.Calls.CONTENT_URI);
            case FILTER:
                return select("calls", projection, normalizeSql("number") + " = ?",
                        new String[] { normalize(uri.getLastPathSegment()) }, selection, selectionArgs, sort,
                        CallLog.Calls.CONTENT_URI);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        return CallLog.Calls.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != CALLS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        values = new ContentValues(values);
        if (!values.containsKey(CallLog.Calls.DATE)) {
            values.put(CallLog.Calls.DATE, System.currentTimeMillis());
        }
        long id = db.insertOrThrow("calls", null, values);
        notifyChange(CallLog.Calls.CONTENT_URI);
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != CALLS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        int count = db.update("calls", values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(CallLog.Calls.CONTENT_URI);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting always throws in this stub, unlike Android's call log provider, which deletes
        // the rows matching the selection and returns their count.
        throw new UnsupportedOperationException("The app deletes no calls");
    }
}
