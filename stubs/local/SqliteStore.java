// Stand-in for Firestore's SQLite persistence: runs store tasks and SQL on one database, and keeps each user's queue and overlays.
package local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import auth.UserId;

public final class SqliteStore {
    public final SQLiteDatabase db;

    public final DocumentsView documentsView = new DocumentsView();

    private final Map queues = new HashMap();

    private final Map overlays = new HashMap();

    public SqliteStore(SQLiteDatabase db) {
        this.db = db;
    }

    /** One query and its arguments; each run opens a new cursor. */
    public final class Query {
        private final String sql;

        private final String[] args;

        Query(String sql, String[] args) {
            this.sql = sql;
            this.args = args;
        }

        public Cursor cursor() {
            return db.rawQuery(sql, args);
        }

        /** Hands every row to consumer, then closes the cursor. */
        public void forEach(Consumer consumer) {
            try (Cursor cursor = cursor()) {
                while (cursor.moveToNext()) {
                    consumer.accept(cursor);
                }
            }
        }
    }

    public Query query(String sql, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        return new Query(sql, strings);
    }

    public void execute(String sql, Object... args) {
        db.execSQL(sql, args);
    }

    /** Runs task inside one transaction; the name only labels it. */
    public synchronized void runTask(String name, Runnable task) {
        db.beginTransaction();
        try {
            task.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Runs task's get() inside one transaction and returns what it gives. */
    public synchronized Object runTaskWithResult(String name, Object task) {
        db.beginTransaction();
        try {
            Object result = task.getClass().getMethod("get").invoke(task);
            db.setTransactionSuccessful();
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name + " failed", e);
        } finally {
            db.endTransaction();
        }
    }

    /** The local write transaction: same as runTaskWithResult. */
    public Object runTransaction(String name, Object task) {
        return runTaskWithResult(name, task);
    }

    public OverlayStore overlayStoreFor(UserId user) {
        OverlayStore store = (OverlayStore) overlays.get(user);
        if (store == null) {
            store = new OverlayStore();
            overlays.put(user, store);
        }
        return store;
    }

    public MutationQueue mutationQueueFor(UserId user, OverlayStore overlayStore) {
        MutationQueue queue = (MutationQueue) queues.get(user);
        if (queue == null) {
            queue = new MutationQueue(overlayStore);
            queues.put(user, queue);
        }
        return queue;
    }

    /** The remote documents are shared by all users. */
    public DocumentsView remoteDocumentsFor(UserId user) {
        return documentsView;
    }
}
