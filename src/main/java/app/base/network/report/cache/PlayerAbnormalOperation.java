/*
 * Keeps report events in a SQLite table, one row per event with its type, its content and a
 * failure count. insert adds a row, and getCachedEvents reads every row in id order. A caller then
 * passes each row's id to removeEvent or markFailed. Every method is synchronized on the helper,
 * so calls from several threads run one at a time.
 */
package app.base.network.report.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The report event cache: events that could not be sent wait here, oldest first, until a later
 * upload sends them (removeEvent) or fails again (markFailed counts the failures).
 */
public class PlayerAbnormalOperation extends SQLiteOpenHelper {
    private static final String TABLE = "report_event";

    public PlayerAbnormalOperation(Context context) {
        super(context, "report_event.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses one, so ordering by id gives insertion
        // order. fail_count starts at 0.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT,"
                + " content TEXT, fail_count INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(String type, String content) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("content", content);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized List<CachedEvent> getCachedEvents() {
        List<CachedEvent> events = new ArrayList<>();
        // fail_count is not read back, so a CachedEvent holds no count. try-with-resources closes
        // the cursor even if reading throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "type", "content"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                events.add(new CachedEvent(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return events;
    }

    public synchronized void markFailed(long id) {
        // The id is bound as an argument rather than written into the SQL. An id with no row
        // changes nothing.
        getWritableDatabase().execSQL("UPDATE " + TABLE + " SET fail_count = fail_count + 1 WHERE id = ?",
                new Object[]{id});
    }

    public synchronized void removeEvent(long id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public static class CachedEvent {
        public final long id;
        public final String type;
        public final String content;

        CachedEvent(long id, String type, String content) {
            this.id = id;
            this.type = type;
            this.content = content;
        }
    }
}
