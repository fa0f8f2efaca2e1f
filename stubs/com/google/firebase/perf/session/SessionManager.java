// Stand-in for Firebase Performance's session manager: a session update is written to the Android log.
package com.google.firebase.perf.session;

import android.content.Context;
import android.util.Log;

public class SessionManager {

    /** Logs the session that the manager was asked to start collecting for. */
    public static void d(SessionManager manager, Context context, Object session) {
        Log.i("FirebasePerformance", "session " + session);
    }
}
