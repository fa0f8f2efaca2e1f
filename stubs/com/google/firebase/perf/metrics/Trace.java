// Stand-in for Firebase Performance's trace: it times a named section and writes its duration to the Android log.
package com.google.firebase.perf.metrics;

import android.util.Log;

import com.google.firebase.perf.util.Timer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Trace {

    /** The trace's name. */
    public final String q;
    /** Counters by name. */
    public final Map<String, Object> r = new HashMap<>();
    /** Sessions the trace ran in. */
    public final List<Object> t = Collections.synchronizedList(new ArrayList<>());
    /** Subtraces. */
    public final List<Trace> u = new ArrayList<>();
    /** Start time. */
    public final Timer x_3;
    /** End time; null while the trace runs. */
    public Timer y;
    private final Map<String, String> attributes = new HashMap<>();

    /** Starts a trace under the given name. */
    public Trace(String name) {
        this.q = name;
        this.x_3 = new Timer();
    }

    public Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }

    /** Ends the trace and logs its duration; a second call does nothing. */
    public void stop() {
        if (y != null) {
            return;
        }
        y = new Timer();
        Log.i("FirebasePerformance", "trace " + q + ": " + x_3.g(y) + " us");
    }
}
