// Stand-in for Firestore's SQLite persistence as the garbage collector reaches it.
package app.localstore;

import android.database.sqlite.SQLiteDatabase;

import app.storage.StoreHandle;

public final class SqliteStore {
    public final SQLiteDatabase db;
    public final TargetCache targetCache;
    public final StoreHandle documentCache;

    public SqliteStore(SQLiteDatabase db) {
        this.db = db;
        this.targetCache = new TargetCache(this);
        this.documentCache = new StoreHandle(db, null);
    }

    public StoreHandle prepare(String sql) {
        return new StoreHandle(db, sql);
    }
}
