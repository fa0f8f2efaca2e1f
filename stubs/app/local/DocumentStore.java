// Stand-in for Firestore's local store as the local write reaches it: document cache, view, queue and overlays.
package app.local;

import app.aigenerate.DocumentViewBuilder;
import app.model.DocKey;
import app.model.MutableDoc;

import java.util.HashMap;
import java.util.Set;

public final class DocumentStore {
    public final DocumentCache documentCache = new DocumentCache();
    public final OverlayCache overlayCache = new OverlayCache();
    public final DocumentViewBuilder documentsView = new DocumentViewBuilder(overlayCache.overlays);
    public final MutationQueue mutationQueue;

    public DocumentStore(MutationQueue mutationQueue) {
        this.mutationQueue = mutationQueue;
    }

    /** Cached documents by key. */
    public static final class DocumentCache {
        public final HashMap<DocKey, MutableDoc> documents = new HashMap<>();

        /** The cached document of each key; a key with none gets a new missing document. */
        public HashMap getAll(Set keys) {
            HashMap result = new HashMap();
            for (Object key : keys) {
                MutableDoc document = documents.get(key);
                result.put(key, document != null ? document : new MutableDoc((DocKey) key, 0));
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
