// Stand-in for Firebase Performance's metric builder: one payload, a trace, a log message or a network event.
package app.metrics;

public final class PerfEventBuilder {
    public Object payload;

    public PerfEventBuilder setTrace(TraceEvent trace) {
        payload = trace;
        return this;
    }

    public PerfEventBuilder setLogMessage(PerfLogMessage message) {
        payload = message;
        return this;
    }

    public PerfEventBuilder setNetworkEvent(NetworkEvent event) {
        payload = event;
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(payload);
    }
}
