package app.support;

import encoding.EncoderContext;
import encoding.FieldKey;
import encoding.ValueEncoder;

import java.io.IOException;

// Encodes a SessionEvent field by field; the event type is always SESSION_START.
public final class SessionEventEncoder implements ValueEncoder {
    public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();
    public static final FieldKey EVENT_TYPE_KEY = FieldKey.of("eventType");
    public static final FieldKey SESSION_DATA_KEY = FieldKey.of("sessionData");
    public static final FieldKey APPLICATION_INFO_KEY = FieldKey.of("applicationInfo");

    @Override
    public final void encode(Object value, Object sink) throws IOException {
        SessionEvent event = (SessionEvent) value;
        EncoderContext context = (EncoderContext) sink;
        // Throws NullPointerException on a null event before anything is written.
        event.getClass();
        // The event's own type is never read; every event is encoded as SESSION_START.
        SessionEventType sessionEventType = SessionEventType.SESSION_START;
        context.add(EVENT_TYPE_KEY, sessionEventType);
        context.add(SESSION_DATA_KEY, event.sessionData);
        context.add(APPLICATION_INFO_KEY, event.applicationInfo);
    }
}
