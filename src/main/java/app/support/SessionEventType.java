/*
 * Protobuf event types for session events, encoded by wire number: unknown is 0 and session start
 * is 1.
 */
package app.support;

import com.google.firebase.encoders.proto.ProtoEnum;

// Event type enum for SessionEvent.
public enum SessionEventType implements ProtoEnum {
    EVENT_TYPE_UNKNOWN(0),
    SESSION_START(1);

    /**
     * Returned by getNumber so the encoder writes this value.
     */
    public final int number;

    SessionEventType(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
