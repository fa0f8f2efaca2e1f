// Stand-in for the event transport's event store: the events waiting for upload.
package store;

import java.util.ArrayList;
import java.util.List;

public class EventStore {
    public final List<Object> events = new ArrayList<>();
}
