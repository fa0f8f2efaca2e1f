// Stand-in for Firebase Performance's trace metric: a named span and its length.
package app.metrics;

public final class TraceEvent {
    public final String name;

    public final long durationUs;

    public TraceEvent(String name, long durationUs) {
        this.name = name;
        this.durationUs = durationUs;
    }

    @Override
    public String toString() {
        return "trace " + name + " " + durationUs + "us";
    }
}
