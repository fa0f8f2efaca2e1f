// Stand-in for Firestore's local documents view: documents by key, and the overlays the queued mutations make.
package local;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.mutation.Mutation;
import app.mutation.MutationBatch;
import sortedset.SortedKeySet;

public final class DocumentsView {
    public final Map documents = new HashMap();

    public final DocumentsView remoteDocuments;

    public final MutationQueue queue;

    public final OverlayStore overlays;

    public DocumentsView() {
        this(null, null, null, null);
    }

    public DocumentsView(DocumentsView documentsView, MutationQueue queue, DocumentsView remoteDocuments,
                         OverlayStore overlays) {
        this.remoteDocuments = remoteDocuments != null ? remoteDocuments : documentsView;
        this.queue = queue;
        this.overlays = overlays;
    }

    /** The stored documents of keys; a key with no document maps to null. */
    public Map getDocuments(Set keys) {
        Map result = new HashMap();
        for (Object key : keys) {
            result.put(key, documents.get(key));
        }
        return result;
    }

    /** Saves, for each document in docs, the last queued mutation that writes it as its overlay. */
    public void recalculate(Map docs) {
        if (queue == null || overlays == null) {
            return;
        }
        for (Object batch : queue.allBatches()) {
            for (Object mutation : ((MutationBatch) batch).mutations) {
                Object key = ((Mutation) mutation).key;
                if (docs.containsKey(key)) {
                    overlays.save(key, mutation);
                }
            }
        }
    }

    public void updateOverlays(SortedKeySet keys) {
        recalculate(getDocuments(keys.asSet()));
    }
}
