// Stand-in for a Firestore store step (kind 15: the index backfill run), run by SqliteStore.runTaskWithResult.
package editor;

import java.util.function.Supplier;

import local.IndexBackfill;

public final class EditorHost implements Supplier {
    public final Object target;

    public final int kind;

    public EditorHost(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return ((IndexBackfill) target).backfill();
    }
}
