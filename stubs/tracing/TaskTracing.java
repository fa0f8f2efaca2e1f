// Stand-in for gRPC's PerfMark task tracing: no tracer here, so a trace point does nothing.
package tracing;

public final class TaskTracing {
    private TaskTracing() {
    }

    public static void traceTask() {
    }
}
