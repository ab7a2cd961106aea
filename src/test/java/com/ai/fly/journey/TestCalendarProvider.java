/*
 * Serves calendar, event and reminder rows to the code under test from an in-memory SQLite
 * database, so calendar writes can be checked with no device provider. Each URI's first path
 * segment names the table. Inserts, updates and deletes pass through table(), which refuses the
 * calendars table unless the caller marks itself a sync adapter; queries skip that check. onCreate
 * must run before any other call because it makes the database.
 */
package com.ai.fly.journey;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

/**
 * The test's own calendar provider (Robolectric has none): calendars, events and reminders in
 * memory. As the device's does, it lets only a sync adapter make or delete a calendar, and a
 * deleted calendar takes its events and their reminders with it.
 */
public class TestCalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) makes a database held only in memory, so each provider instance starts
        // empty and nothing lasts between tests.
        db = SQLiteDatabase.create(null);
        // Columns have no types, so SQLite takes whatever the ContentValues carry; only _id is
        // typed, and its increasing values become the last segment of the URIs that insert
        // returns.
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Calendars.NAME + ", "
                + Calendars.ACCOUNT_NAME + ", " + Calendars.ACCOUNT_TYPE + ", " + Calendars.OWNER_ACCOUNT + ", "
                + Calendars.CALENDAR_DISPLAY_NAME + ", " + Calendars.VISIBLE + ", " + Calendars.SYNC_EVENTS + ", "
                + Calendars.CALENDAR_ACCESS_LEVEL + ", " + Calendars.CALENDAR_TIME_ZONE + ")");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Events.CALENDAR_ID + ", "
                + Events.TITLE + ", " + Events.DESCRIPTION + ", " + Events.DTSTART + ", " + Events.DTEND + ", "
                + Events.HAS_ALARM + ", " + Events.EVENT_TIMEZONE + ")");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Reminders.EVENT_ID + ", "
                + Reminders.MINUTES + ", " + Reminders.METHOD + ")");
        return true;
    }

    /**
     * The sync-adapter flag counts only when it is exactly the string true; for example,
     * .../calendars?caller_is_syncadapter=true gives calendars, while .../calendars with no flag
     * throws.
     */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        boolean syncAdapter = "true".equals(uri.getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER));
        if (table.equals("calendars") && !syncAdapter) {
            throw new IllegalArgumentException("only a sync adapter may change a calendar");
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Reads any table, calendars included, with no sync-adapter check, and ignores segments
        // after the first, so an id appended to the URI does not narrow the result.
        return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertOrThrow(table(uri), null, values);
        // The query is cleared before the id is appended, so the returned URI drops the
        // sync-adapter flag; for example, row 5 inserted at .../events gives .../events/5.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String table = table(uri);
        if (table.equals("calendars")) {
            // The cascade runs before the calendar rows go, because both subqueries find their
            // calendars through the caller's selection, which would match nothing once those rows
            // were deleted.
            String ids = "SELECT _id FROM calendars" + (selection == null ? "" : " WHERE " + selection);
            String events = "SELECT _id FROM events WHERE calendar_id IN (" + ids + ")";
            // The caller's selection appears exactly once in each statement, so the same args bind
            // its placeholders; a null args becomes an empty array for execSQL.
            db.execSQL("DELETE FROM reminders WHERE event_id IN (" + events + ")", args == null ? new String[0] : args);
            db.execSQL("DELETE FROM events WHERE calendar_id IN (" + ids + ")", args == null ? new String[0] : args);
        }
        // The count covers only rows of the named table, not the events and reminders removed with
        // them.
        return db.delete(table, selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
