// Stand-in for Firebase Performance's timer: the wall-clock start in microseconds and a monotonic reading for durations.
package com.google.firebase.perf.util;

public class Timer {

    /** Wall-clock time of this reading, in microseconds since the epoch. */
    public final long d;
    private final long nanos;

    public Timer() {
        this.d = System.currentTimeMillis() * 1000L;
        this.nanos = System.nanoTime();
    }

    /** Microseconds from this reading to end. */
    public long g(Timer end) {
        return (end.nanos - nanos) / 1000L;
    }
}
