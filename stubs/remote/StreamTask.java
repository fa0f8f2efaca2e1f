// Stand-in for a Firestore stream timer step: kind 1 is the health check that clears its own timer.
package remote;

public final class StreamTask implements Runnable {
    public final StreamBase stream;

    public final int kind;

    public StreamTask(StreamBase stream, int kind) {
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            stream.healthCheckTask = null;
        }
    }
}
