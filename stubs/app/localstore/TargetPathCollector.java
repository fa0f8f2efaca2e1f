// Stand-in for Firestore's orphaned document removal: removes each page's documents and remembers the last path.
package app.localstore;

import android.database.Cursor;

import app.core.PathEncoder;
import app.lru.LruDelegate;
import app.model.ResourcePath;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Per row, decodes the path in column 0, deletes its target_documents rows, records it in
 * lastPath[0] and removedPaths, and counts it.
 */
public final class TargetPathCollector implements Consumer<Cursor> {
    public final LruDelegate delegate;
    public final int[] removed;
    public final ArrayList removedPaths;
    public final ResourcePath[] lastPath;

    public TargetPathCollector(LruDelegate delegate, int[] removed, ArrayList removedPaths, ResourcePath[] lastPath) {
        this.delegate = delegate;
        this.removed = removed;
        this.removedPaths = removedPaths;
        this.lastPath = lastPath;
    }

    @Override
    public void accept(Cursor cursor) {
        String encoded = cursor.getString(0);
        ResourcePath path = PathEncoder.decode(encoded);
        lastPath[0] = path;
        ((SqliteStore) delegate.store).db.execSQL("DELETE FROM target_documents WHERE path = ?", new Object[]{encoded});
        removedPaths.add(path);
        removed[0]++;
    }
}
