// Stand-in for data transport's persisted event: row id, destination and event.
package app.eventstore;

import app.transport.TransportContext;
import app.transport.TransportEvent;

public final class EventRecord {
    public final long id;
    public final TransportContext context;
    public final TransportEvent event;

    public EventRecord(long id, TransportContext context, TransportEvent event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
