// Stand-in for data transport's SQLite event store.
package app.eventstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.transport.TransportContext;
import app.transport.TransportEvent;
import app.transportmetrics.DropReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EventStore implements DropCounter {
    public final SQLiteDatabase database;
    public final EventStoreConfig config;

    public EventStore(SQLiteDatabase database, EventStoreConfig config) {
        this.database = database;
        this.config = config;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Up to limit events of the destination and priority, oldest first. */
    public ArrayList loadEvents(SQLiteDatabase db, TransportContext context, int limit) {
        ArrayList events = new ArrayList();
        try (Cursor cursor = db.query("events", new String[]{"_id", "payload"}, "backend_name = ? AND priority = ?",
                new String[]{context.backendName, String.valueOf(context.priority.ordinal())}, null, null, "_id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                // The stub gives each event an empty metadata map, while the real store also reads
                // the event's metadata rows.
                events.add(new EventRecord(cursor.getLong(0), context, new TransportEvent(cursor.getBlob(1), new HashMap<String, String>())));
            }
        }
        return events;
    }

    /** "(1,2,3)" for the ids 1, 2 and 3. */
    public static String toInClause(Iterable ids) {
        StringBuilder builder = new StringBuilder("(");
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            builder.append(((EventRecord) iterator.next()).id);
            if (iterator.hasNext()) {
                builder.append(',');
            }
        }
        return builder.append(')').toString();
    }

    @Override
    public void recordDropped(long count, DropReason reason, String logSource) {
        ContentValues values = new ContentValues();
        values.put("log_source", logSource);
        values.put("reason", reason.ordinal());
        values.put("events_dropped_count", count);
        // The stub always inserts a new row, while the real store adds count to an existing row
        // for the same source and reason.
        database.insert("log_event_dropped", null, values);
    }
}
