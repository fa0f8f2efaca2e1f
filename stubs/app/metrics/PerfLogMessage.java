// Stand-in for Firebase Performance's built log message (a trace record) that goes to its transport.
package app.metrics;

public interface PerfLogMessage {
}
