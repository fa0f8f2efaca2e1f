// Stand-in for Firestore's remote store: whether the network may be used, and its streams.
package remote;

import java.util.ArrayList;
import java.util.List;

import app.stream.StreamState;

public final class RemoteStore {
    public boolean canUseNetwork;

    public final List streams = new ArrayList();

    /** Starts each stream again. */
    public void restartStreams() {
        for (Object stream : streams) {
            ((StreamBase) stream).state = StreamState.Starting;
        }
    }
}
