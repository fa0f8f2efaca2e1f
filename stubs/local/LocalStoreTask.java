// Stand-in for Firestore's local store start steps: 0 starts the index manager, 1 the mutation queue.
package local;

public final class LocalStoreTask implements Runnable {
    public final LocalStore localStore;

    public final int kind;

    public LocalStoreTask(LocalStore localStore, int kind) {
        this.localStore = localStore;
        this.kind = kind;
    }

    /** The in-memory index and queue need no loading, so a start only recomputes the overlays. */
    @Override
    public void run() {
        if (kind == 1) {
            localStore.localDocuments.recalculate(localStore.localDocuments.documents);
        }
    }
}
