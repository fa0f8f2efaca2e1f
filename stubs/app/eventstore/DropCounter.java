// Stand-in for data transport's counter of dropped events.
package app.eventstore;

import app.transportmetrics.DropReason;

public interface DropCounter {
    void recordDropped(long count, DropReason reason, String logSource);
}
