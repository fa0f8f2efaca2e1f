// Stand-in for a Room internal: the invalidation tracker of a TrackerDatabase.
package app.tracker;

import app.collection.ObserverIterator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * observerMap maps each observer key to its TrackerObserver; pendingRefresh is set when a refresh
 * is asked for.
 */
public final class TrackerHolder {
    public final TrackerDatabase database;
    public final TrackerObserver syncer = new TrackerObserver();
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    public final ObserverMap observerMap = new ObserverMap();
    public boolean initialized;

    public TrackerHolder(TrackerDatabase database) {
        this.database = database;
    }

    public final boolean isReady() {
        return initialized && database.isOpen();
    }

    /**
     * Observers by key, iterated through an ObserverIterator.
     */
    public static final class ObserverMap extends LinkedHashMap<Object, TrackerObserver> {
        public final ObserverIterator iterator() {
            return new ObserverIterator((java.util.Iterator) entrySet().iterator());
        }
    }
}
