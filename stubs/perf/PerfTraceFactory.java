// Stand-in for Firebase Performance's trace entry point: it starts a named trace.
package perf;

import com.google.firebase.perf.metrics.Trace;

public final class PerfTraceFactory {

    private PerfTraceFactory() {
    }

    /** Starts and returns a trace; the caller stops it. */
    public static Trace start(String name) {
        return new Trace(name);
    }
}
