// Stand-in for Firebase Performance's metric record: only its builder is used.
package app.metrics;

public final class PerfEvent {
    private PerfEvent() {
    }

    public static PerfEventBuilder newBuilder() {
        return new PerfEventBuilder();
    }
}
