// Stand-in for gRPC's transport stream state: the lock, and the headers and path the stream started with.
package transport;

import metadata.Headers;

public final class StreamState {
    public final Object lock = new Object();
    public Headers headers;
    public String path;
    public boolean started;

    public static void start(StreamState state, Headers headers, String path) {
        state.headers = headers;
        state.path = path;
        state.started = true;
    }
}
