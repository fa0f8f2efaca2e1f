// Stand-in for Firestore's local store as local writes, write acknowledgement and garbage collection reach it.
package app.localstore;

import android.util.SparseArray;

import app.aigenerate.DocumentViewBuilder;
import app.model.DocKey;
import app.model.MutableDoc;
import app.storage.StoreHandle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LocalStore {
    public final MutationQueue mutationQueue;
    public final StoreHandle remoteDocuments;
    public final StoreHandle localDocuments;
    public final ReferenceSet referenceTracker = new ReferenceSet();
    public final SparseArray targetIds = new SparseArray();
    public final DocumentCache documentCache = new DocumentCache();
    public final OverlayCache overlayCache = new OverlayCache();
    public final DocumentViewBuilder documentsView = new DocumentViewBuilder(overlayCache.overlays);

    public LocalStore(MutationQueue mutationQueue, StoreHandle remoteDocuments, StoreHandle localDocuments) {
        this.mutationQueue = mutationQueue;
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

    /** Cached documents by key. */
    public static final class DocumentCache {
        public final HashMap<DocKey, MutableDoc> documents = new HashMap<>();

        /** The cached document of each key; a key with none gets a new invalid document. */
        public HashMap getAll(Set keys) {
            HashMap result = new HashMap();
            for (Object key : keys) {
                MutableDoc document = documents.get(key);
                result.put(key, document != null ? document : new MutableDoc((DocKey) key, 1));
            }
            return result;
        }
    }

    /** Overlays by key, each saved with the batch id that wrote it. */
    public static final class OverlayCache {
        public final HashMap overlays = new HashMap();
        public final HashMap<Object, Integer> batchIds = new HashMap<>();

        public void saveOverlays(int batchId, HashMap overlayMutations) {
            for (Object key : overlayMutations.keySet()) {
                overlays.put(key, overlayMutations.get(key));
                batchIds.put(key, batchId);
            }
        }
    }
}
