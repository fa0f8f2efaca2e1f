// Stand-in for the event transport's uploader: takes the stored events out for sending.
package upload;

import java.util.ArrayList;
import java.util.List;
import store.EventStore;

public class EventUploader {
    public final EventStore store;

    public EventUploader(EventStore store) {
        this.store = store;
    }

    public synchronized List<Object> takeAll() {
        List<Object> out = new ArrayList<>(store.events);
        store.events.clear();
        return out;
    }
}
