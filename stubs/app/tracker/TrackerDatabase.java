// Stand-in for a Room internal: the database whose tables the tracker watches.
package app.tracker;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.query.RoomQuery;
import app.sqlite.SyncConnection;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Wraps one SQLiteDatabase; queries run through its connection.
 */
public final class TrackerDatabase {
    public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
    public final OpenHelper openHelper;
    public boolean useTransaction;

    public TrackerDatabase(SQLiteDatabase database) {
        this.openHelper = new OpenHelper(new SyncConnection(database));
    }

    public final boolean isOpen() {
        return ((SQLiteDatabase) openHelper.getConnection().database).isOpen();
    }

    /**
     * This stub runs only the query's SQL text with null arguments, unlike Room, which binds the
     * query's arguments.
     */
    public final Cursor query(RoomQuery query) {
        return ((SQLiteDatabase) openHelper.getConnection().database).rawQuery(query.sql, null);
    }

    public static final class OpenHelper {
        public final SyncConnection connection;

        public OpenHelper(SyncConnection connection) {
            this.connection = connection;
        }

        public final SyncConnection getConnection() {
            return connection;
        }
    }
}
