// Stand-in for a Room internal: a connection whose transaction calls go to the SQLiteDatabase.
package app.sqlite;

import android.database.sqlite.SQLiteDatabase;

public final class SyncConnection {
    public final Object database;

    public SyncConnection(SQLiteDatabase database) {
        this.database = database;
    }

    public final void begin() {
        ((SQLiteDatabase) database).beginTransaction();
    }

    public final void markSuccessful() {
        ((SQLiteDatabase) database).setTransactionSuccessful();
    }

    public final void end() {
        ((SQLiteDatabase) database).endTransaction();
    }
}
