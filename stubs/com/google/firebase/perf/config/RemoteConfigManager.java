// Stand-in for Firebase Performance's remote config manager: fetch results are written to the Android log.
package com.google.firebase.perf.config;

import android.util.Log;

public class RemoteConfigManager {

    /** A failed fetch. */
    public static void a(RemoteConfigManager manager, Exception e) {
        Log.w("FirebasePerformance", "remote config fetch failed", e);
    }

    /** A finished fetch; activated says whether new values took effect. */
    public static void b(RemoteConfigManager manager, Boolean activated) {
        Log.i("FirebasePerformance", "remote config activated: " + activated);
    }
}
