// Stand-in for Firestore's target removal: removes each target that no listener holds.
package app.localstore;

import android.database.Cursor;
import android.util.SparseArray;

import java.util.function.Consumer;

/**
 * Per row, deletes a target absent from activeTargetIds, with its document rows, and counts it in
 * targetCount and removed[0].
 */
public final class TargetIdCollector implements Consumer<Cursor> {
    public final TargetCache targetCache;
    public final SparseArray activeTargetIds;
    public final int[] removed;
    public final int kind;

    public TargetIdCollector(TargetCache targetCache, SparseArray activeTargetIds, int[] removed, int kind) {
        this.targetCache = targetCache;
        this.activeTargetIds = activeTargetIds;
        this.removed = removed;
        this.kind = kind;
    }

    @Override
    public void accept(Cursor cursor) {
        int targetId = cursor.getInt(0);
        if (activeTargetIds.get(targetId) != null) {
            return;
        }
        Object[] args = {targetId};
        targetCache.store.db.execSQL("DELETE FROM target_documents WHERE target_id = ?", args);
        targetCache.store.db.execSQL("DELETE FROM targets WHERE target_id = ?", args);
        targetCache.targetCount--;
        removed[0]++;
    }
}
