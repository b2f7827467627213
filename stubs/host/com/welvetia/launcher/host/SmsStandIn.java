/*
 * Stand-in, not the app's code: the phone's SMS provider (sms), which Robolectric does not have.
 * Messages in SQLite with the phone's column order (_id, thread_id, address, ...), newest first
 * unless a sort order is given, and one thread id per address. Serves content://sms, sms/inbox,
 * sms/sent, sms/conversations (the newest message of each thread) and sms/conversations/<thread id>;
 * notifies content://sms/ on every change.
 */
package com.welvetia.launcher.host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class SmsStandIn extends SqlStandIn {
    static final Uri SMS = Uri.parse("content://sms");
    private static final Uri NOTIFY = Uri.parse("content://sms/");
    private static final String CONVERSATIONS = "(SELECT *, body AS snippet, (SELECT COUNT(*) FROM sms c"
            + " WHERE c.thread_id = s.thread_id) AS msg_count FROM sms s WHERE _id = (SELECT _id FROM sms l"
            + " WHERE l.thread_id = s.thread_id ORDER BY date DESC, _id DESC LIMIT 1))";
    private static final int ALL = 1, INBOX = 3, SENT = 5, THREADS = 7, THREAD = 8;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("sms", null, ALL);
        MATCHER.addURI("sms", "inbox", INBOX);
        MATCHER.addURI("sms", "sent", SENT);
        MATCHER.addURI("sms", "conversations", THREADS);
        MATCHER.addURI("sms", "conversations/#", THREAD);
    }

    @Override
    String[] schema() {
        return new String[] {
            "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                + " person INTEGER, date INTEGER, date_sent INTEGER NOT NULL DEFAULT 0, protocol INTEGER,"
                + " read INTEGER NOT NULL DEFAULT 0, status INTEGER NOT NULL DEFAULT -1, type INTEGER,"
                + " reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
                + " locked INTEGER NOT NULL DEFAULT 0, error_code INTEGER NOT NULL DEFAULT 0,"
                + " seen INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE)",
        };
    }

    /** The table, the provider's own condition and its arguments for a URI. */
    private String[] target(Uri uri) {
        switch (MATCHER.match(uri)) {
            case ALL:
                return new String[] { "sms", null };
            case INBOX:
                return new String[] { "sms", "type = 1" };
            case SENT:
                return new String[] { "sms", "type = 2" };
            case THREADS:
                // The phone's provider gives each conversation row only thread_id, snippet and
                // msg_count. Here each row is the thread's newest message with every sms column,
                // plus snippet and msg_count.
                return new String[] { CONVERSATIONS, null };
            case THREAD:
                return new String[] { "sms", "thread_id = ?", uri.getLastPathSegment() };
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] fixedArgs(String[] target) {
        return target.length > 2 ? new String[] { target[2] } : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String[] t = target(uri);
        return select(t[0], projection, t[1], fixedArgs(t), selection, selectionArgs,
                sortOrder == null ? "date DESC" : sortOrder, NOTIFY);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/sms";
    }

    /** Inserts into content://sms (type as given), sms/inbox (type 1) or sms/sent (type 2). */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values = new ContentValues(values);
        switch (MATCHER.match(uri)) {
            case ALL:
                if (!values.containsKey("type")) {
                    values.put("type", 1);
                }
                break;
            case INBOX:
                values.put("type", 1);
                break;
            case SENT:
                values.put("type", 2);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (!values.containsKey("date")) {
            values.put("date", System.currentTimeMillis());
        }
        // As on the phone, every message that is not received is marked read.
        if (values.getAsInteger("type") != 1) {
            values.put("read", 1);
        }
        if (!values.containsKey("thread_id")) {
            values.put("thread_id", threadId(values.getAsString("address")));
        }
        long id = db.insertOrThrow("sms", null, values);
        notifyChange(NOTIFY);
        return ContentUris.withAppendedId(SMS, id);
    }

    /** The thread of an address, made when the address has none yet. */
    private long threadId(String address) {
        String key = address == null ? "" : normalize(address);
        try (Cursor c = db.rawQuery("SELECT _id FROM threads WHERE address = ?", new String[] { key })) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues thread = new ContentValues();
        thread.put("address", key);
        return db.insertOrThrow("threads", null, thread);
    }

    /** Updates messages; on sms/conversations the selection picks messages of every thread. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        int count = db.update("sms", values, where(t[1], selection), args(fixedArgs(t), selectionArgs));
        if (count > 0) {
            notifyChange(NOTIFY);
        }
        return count;
    }

    /** Deletes messages (on sms/conversations/<id> the whole thread); a thread left empty goes. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        int count = db.delete("sms", where(t[1], selection), args(fixedArgs(t), selectionArgs));
        db.delete("threads", "_id NOT IN (SELECT thread_id FROM sms WHERE thread_id IS NOT NULL)", null);
        if (count > 0) {
            notifyChange(NOTIFY);
        }
        return count;
    }
}
