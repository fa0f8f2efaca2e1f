// Stand-in for a Firestore batch of writes queued together.
package mutation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MutationBatch {
    public final int batchId;

    public final List mutations;

    public MutationBatch(int batchId, List mutations) {
        this.batchId = batchId;
        this.mutations = mutations;
    }

    /** The keys of the documents the batch writes. */
    public Set keys() {
        Set keys = new HashSet();
        for (Object mutation : mutations) {
            keys.add(((Mutation) mutation).key);
        }
        return keys;
    }
}
