// Stand-in for Firebase Performance's transport: a performance record is written to the Android log instead of being sent.
package com.google.firebase.perf.transport;

import android.util.Log;

public class TransportManager {

    /** Logs one record with the app state it was taken in. */
    public void c(Object record, Object appState) {
        Log.i("FirebasePerformance", "record (" + appState + "): " + record);
    }
}
