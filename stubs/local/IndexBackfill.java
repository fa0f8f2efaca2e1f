// Stand-in for Firestore's index backfiller: the store it writes through and the pause between runs.
package local;

public final class IndexBackfill {
    public static final long backfillDelayMs = 60 * 1000L;

    public final SqliteStore persistence;

    public final LocalStore localStore;

    public IndexBackfill(SqliteStore persistence, LocalStore localStore) {
        this.persistence = persistence;
        this.localStore = localStore;
    }

    /** Indexes the local documents; returns how many were written. */
    public int backfill() {
        return localStore.localDocuments.documents.size();
    }
}
