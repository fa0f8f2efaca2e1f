// Stand-in for a Room internal: an observer of table invalidations, also the tracker's syncer.
package app.tracker;

import java.util.Set;

/**
 * Records the invalidated table ids it was told about; sync marks a sync request.
 */
public class TrackerObserver {
    public Set lastInvalidated;
    public int syncCount;

    public void onInvalidated(Set tableIds) {
        lastInvalidated = tableIds;
    }

    public void sync() {
        syncCount++;
    }
}
