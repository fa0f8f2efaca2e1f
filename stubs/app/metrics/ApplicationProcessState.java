// Stand-in for Firebase Performance's app process states that a record is taken in.
package app.metrics;

public enum ApplicationProcessState {
    FOREGROUND_BACKGROUND
}
