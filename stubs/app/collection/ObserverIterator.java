// Stand-in for a Room internal: iterator over an observer map's entries.
package app.collection;

import java.util.Iterator;
import java.util.Map;

public final class ObserverIterator implements Iterator<Map.Entry> {
    public final Iterator<Map.Entry> entries;

    public ObserverIterator(Iterator<Map.Entry> entries) {
        this.entries = entries;
    }

    @Override
    public final boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public final Map.Entry next() {
        return entries.next();
    }
}
