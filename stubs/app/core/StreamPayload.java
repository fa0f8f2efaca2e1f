// Stand-in for a Firestore internal: the data a stream update carries.
package app.core;

public final class StreamPayload {
    public static final StreamPayload EMPTY = new StreamPayload(new byte[0]);

    public final byte[] bytes;

    public StreamPayload(byte[] bytes) {
        this.bytes = bytes;
    }
}
