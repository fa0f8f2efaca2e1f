// Stand-in for Firebase Analytics: events and user properties are written to the Android log, nothing more.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** The user-property recorder that callers reach through this field. */
    public final Recorder a = new Recorder();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs one event with its optional parameters. */
    public void a(Bundle params, String name) {
        Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
    }

    /** The same as a(params, name). */
    public void logEvent(Bundle params, String name) {
        a(params, name);
    }

    /** Keeps nothing: a user property is logged. */
    public static final class Recorder {
        public void zzk(String origin, String name, Object value, boolean checkPermission) {
            Log.i(TAG, "user property " + name + " = " + value);
        }
    }
}
