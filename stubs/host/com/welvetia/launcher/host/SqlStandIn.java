/*
 * Stand-in, not the app's code: the common part of the phone's own system providers (contacts,
 * call log, SMS, SIM), which Robolectric does not have. Each one keeps its rows in an in-memory
 * SQLite database and passes projection, selection and sort order through to it.
 */
package com.welvetia.launcher.host;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

abstract class SqlStandIn extends ContentProvider {
    /** The databases of the stand-ins installed last, closed when new ones are installed. */
    private static final List<SQLiteDatabase> OPEN = new ArrayList<>();
    SQLiteDatabase db;

    static synchronized void closeAll() {
        for (SQLiteDatabase old : OPEN) {
            old.close();
        }
        OPEN.clear();
    }

    /** The CREATE statements of this provider's tables and views. */
    abstract String[] schema();

    @Override
    public boolean onCreate() {
        // The phone's providers keep their rows on disk. Each provider here starts with an empty
        // in-memory database, so its rows are gone once StandInProviders.install closes it.
        db = SQLiteDatabase.create(null);
        synchronized (SqlStandIn.class) {
            OPEN.add(db);
        }
        for (String sql : schema()) {
            db.execSQL(sql);
        }
        return true;
    }

    /** SELECT from a table or "(subquery)", with the provider's own condition before the caller's. */
    Cursor select(String from, String[] projection, String where, String[] whereArgs,
                  String selection, String[] selectionArgs, String sortOrder, Uri notifyUri) {
        Cursor c = db.query(from, projection, where(where, selection), args(whereArgs, selectionArgs),
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), notifyUri);
        return c;
    }

    static String where(String fixed, String selection) {
        return DatabaseUtils.concatenateWhere(fixed, selection);
    }

    static String[] args(String[] fixed, String[] selectionArgs) {
        if (fixed == null || selectionArgs == null) {
            return fixed == null ? selectionArgs : fixed;
        }
        return DatabaseUtils.appendSelectionArgs(fixed, selectionArgs);
    }

    void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** A phone number without spaces, dashes and brackets, and without a leading +86. */
    static String normalize(String number) {
        if (number == null) {
            return null;
        }
        String n = number.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
        return n.startsWith("+86") ? n.substring(3) : n;
    }

    /** The same as {@link #normalize} in SQL, for a column. */
    static String normalizeSql(String column) {
        String n = "replace(replace(replace(replace(" + column + ",' ',''),'-',''),'(',''),')','')";
        return "(CASE WHEN substr(" + n + ",1,3)='+86' THEN substr(" + n + ",4) ELSE " + n + " END)";
    }
}
