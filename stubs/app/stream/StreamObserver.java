// Stand-in for a Firestore internal: the last state and payload of a stream while it is active.
package app.stream;

import app.core.StreamPayload;

public final class StreamObserver {
    public boolean active;
    public StreamState state = StreamState.Initial;
    public StreamPayload payload = StreamPayload.EMPTY;

    public final boolean isActive() {
        return active;
    }

    public final void update(StreamState state, StreamPayload payload) {
        this.state = state;
        this.payload = payload;
    }
}
