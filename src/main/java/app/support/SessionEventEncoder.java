/*
 * Firebase ObjectEncoder that writes a SessionEvent as three named fields: event type, session
 * data and application info. The type is written as the fixed SESSION_START constant rather than
 * read from the event, so every encoded event reports a session start.
 */
package app.support;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

// Encodes a SessionEvent field by field; the event type is always SESSION_START.
public final class SessionEventEncoder implements ObjectEncoder {
    public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();
    public static final FieldDescriptor EVENT_TYPE_KEY = FieldDescriptor.of("eventType");
    public static final FieldDescriptor SESSION_DATA_KEY = FieldDescriptor.of("sessionData");
    public static final FieldDescriptor APPLICATION_INFO_KEY = FieldDescriptor.of("applicationInfo");

    @Override
    public final void encode(Object value, Object sink) throws IOException {
        SessionEvent event = (SessionEvent) value;
        ObjectEncoderContext context = (ObjectEncoderContext) sink;
        // getClass throws on a null event, so a missing event fails here before anything is
        // written.
        event.getClass();
        // This constant goes out as wire number 1 through its ProtoEnum number.
        SessionEventType sessionEventType = SessionEventType.SESSION_START;
        context.add(EVENT_TYPE_KEY, sessionEventType);
        context.add(SESSION_DATA_KEY, event.sessionData);
        context.add(APPLICATION_INFO_KEY, event.applicationInfo);
    }
}
