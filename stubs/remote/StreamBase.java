// Stand-in for Firestore's gRPC stream base: its state, backoff and health-check timer.
package remote;

import app.stream.StreamState;
import scheduler.TaskScheduler;

public class StreamBase {
    public static final long healthCheckTimeoutMs = 10 * 1000L;

    public StreamState state = StreamState.Initial;

    public final Backoff backoff = new Backoff();

    public Object healthCheckTask;

    public final TaskScheduler scheduler;

    public StreamBase(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /** Exponential backoff between reconnects. */
    public static final class Backoff {
        public static final long INITIAL_DELAY_MS = 1000L;

        public long currentDelayMs = INITIAL_DELAY_MS;

        public void reset() {
            currentDelayMs = INITIAL_DELAY_MS;
        }
    }
}
