// Stand-in for a Firestore stream internal: a stream that is started and closed with a state.
package stream;

import app.stream.StreamState;
import rpc.CloseStatus;

public class ManagedStream {
    public boolean started;
    public StreamState state = StreamState.Initial;
    public CloseStatus closeStatus;

    public boolean isStarted() {
        return started;
    }

    public void close(StreamState state, CloseStatus status) {
        this.state = state;
        this.closeStatus = status;
        this.started = false;
    }
}
