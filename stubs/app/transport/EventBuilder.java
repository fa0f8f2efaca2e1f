// Stand-in for the builder of data transport's events.
package app.transport;

import java.util.HashMap;

public final class EventBuilder {
    private final byte[] payload;
    private final HashMap<String, String> metadata;

    EventBuilder(byte[] payload, HashMap<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }

    public EventBuilder addMetadata(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    /**
     * This stub never throws, unlike the library's builder, which throws when a required field is
     * unset.
     */
    public TransportEvent build() {
        return new TransportEvent(payload, new HashMap<>(metadata));
    }
}
