// Stand-in for Firestore's mutation batch: id, local write time, base mutations and mutations.
package app.mutation;

import app.time.Timestamp;
import app.model.DocKey;
import app.model.MutableDoc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MutationBatch {
    public final int batchId;
    public final Timestamp writeTime;
    public final ArrayList baseMutations;
    public final List mutations;

    public MutationBatch(int batchId, Timestamp writeTime, ArrayList baseMutations, List mutations) {
        this.batchId = batchId;
        this.writeTime = writeTime;
        this.baseMutations = baseMutations;
        this.mutations = mutations;
    }

    public HashSet<DocKey> keys() {
        HashSet<DocKey> keys = new HashSet<>();
        for (Object mutation : mutations) {
            keys.add(((Mutation) mutation).key);
        }
        return keys;
    }

    /** Applies the base mutations, then the mutations, of the document's key; returns the grown mask. */
    public FieldMask applyTo(MutableDoc document, FieldMask mask) {
        for (Object mutation : baseMutations) {
            if (((Mutation) mutation).key.equals(document.key)) {
                mask = ((Mutation) mutation).applyLocal(document, mask);
            }
        }
        for (Object mutation : mutations) {
            if (((Mutation) mutation).key.equals(document.key)) {
                mask = ((Mutation) mutation).applyLocal(document, mask);
            }
        }
        return mask;
    }
}
