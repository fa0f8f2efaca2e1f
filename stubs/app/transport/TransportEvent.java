// Stand-in for data transport's stored event: the payload and its metadata.
package app.transport;

import java.util.HashMap;
import java.util.Map;

public final class TransportEvent {
    public final byte[] payload;
    public final Map<String, String> metadata;

    public TransportEvent(byte[] payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }

    public EventBuilder toBuilder() {
        return new EventBuilder(payload, new HashMap<>(metadata));
    }
}
