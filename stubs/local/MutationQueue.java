// Stand-in for Firestore's mutation queue of one user: the batches not yet acknowledged.
package local;

import java.util.ArrayList;
import java.util.List;

public final class MutationQueue {
    public final ArrayList batches = new ArrayList();

    public final OverlayStore overlays;

    public MutationQueue(OverlayStore overlays) {
        this.overlays = overlays;
    }

    public List allBatches() {
        return new ArrayList(batches);
    }
}
