// Stand-in for Firestore's SQLite queries and document caches as the local store reaches them.
package app.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.DocKey;
import app.model.MutableDoc;
import app.model.Version;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public final class StoreHandle {
    public final SQLiteDatabase db;
    public final String sql;
    private String[] args = new String[0];
    /** Documents by key, and the cache that local views are read through. */
    public final HashMap<DocKey, MutableDoc> documents = new HashMap<>();
    public Object delegate;

    public StoreHandle(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    public void bind(Object... values) {
        args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
    }

    public Cursor run() {
        return db.rawQuery(sql, args);
    }

    /** Hands each row to the consumer and returns the number of rows. */
    public int forEach(Consumer<Cursor> consumer) {
        int rows = 0;
        try (Cursor cursor = run()) {
            while (cursor.moveToNext()) {
                consumer.accept(cursor);
                rows++;
            }
        }
        return rows;
    }

    /** The cached document; a key with none gets a new invalid document. */
    public MutableDoc getDocument(DocKey key) {
        MutableDoc document = documents.get(key);
        return document != null ? document : new MutableDoc(key, 1);
    }

    public void addDocument(MutableDoc document, Version readTime) {
        document.setReadTime(readTime);
        documents.put(document.key, document);
    }

    public Map getAll(Set keys) {
        HashMap result = new HashMap();
        for (Object key : keys) {
            result.put(key, getDocument((DocKey) key));
        }
        return result;
    }

    /** Replaces the cached local views of the given documents. */
    public void recalculate(Map documentsByKey) {
        for (Object document : documentsByKey.values()) {
            documents.put(((MutableDoc) document).key, (MutableDoc) document);
        }
    }

    public Object getLocalViews(Set keys) {
        return getAll(keys);
    }

    /** Removes the documents at the given paths. */
    public void removeAll(List paths) {
        documents.keySet().removeIf(key -> paths.contains(key.path));
    }
}
