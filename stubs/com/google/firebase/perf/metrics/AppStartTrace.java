// Stand-in for Firebase Performance's app start trace: it holds the transport its records go to.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;

public class AppStartTrace {

    /** Where the app start records go. */
    public final TransportManager e = new TransportManager();
}
