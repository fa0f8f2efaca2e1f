// Stand-in for Firestore's local store as write acknowledgement and garbage collection reach it.
package app.localstore;

import android.util.SparseArray;

import app.storage.StoreHandle;

import java.util.HashMap;
import java.util.HashSet;

public final class LocalStore {
    public final MutationQueue mutationQueue = new MutationQueue();
    public final StoreHandle remoteDocuments;
    public final StoreHandle localDocuments;
    public final ReferenceSet referenceTracker = new ReferenceSet();
    public final SparseArray targetIds = new SparseArray();

    public LocalStore(StoreHandle remoteDocuments, StoreHandle localDocuments) {
        this.remoteDocuments = remoteDocuments;
        this.localDocuments = localDocuments;
    }

    /** Document keys held by each batch. */
    public static final class ReferenceSet {
        public final HashMap<Integer, HashSet<Object>> keysByBatch = new HashMap<>();

        public void removeBatch(int batchId) {
            keysByBatch.remove(batchId);
        }
    }
}
