/*
 * Keeps one shared SharedPreferences handle for performance settings and writes doubles, longs,
 * strings and booleans into it. getInstance creates the single PerfPrefs, backed by a
 * single-thread executor. The first put that finds prefs null calls initialize with the Firebase
 * application context. That queues TaskRunnable case 0, which opens the preferences on the
 * executor thread. Loading is asynchronous, so that put can still see prefs as null and return
 * without writing; later puts write once the executor has set the field.
 */
package app.perf;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import app.logging.PerfLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PerfPrefs {
    public static final PerfLogger logger = PerfLogger.getInstance();
    public static PerfPrefs instance;
    public final ExecutorService executor;
    /**
     * Volatile so that the handle assigned on the executor thread is seen by callers on other
     * threads without locking.
     */
    public volatile SharedPreferences prefs;

    public PerfPrefs(ExecutorService executorService) {
        this.executor = executorService;
    }

    /**
     * The first getInstance call only tests whether a default FirebaseApp exists: it throws
     * IllegalStateException when none does, and the method returns null in that case.
     */
    public static Context getAppContext() {
        try {
            FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            return null;
        }

        FirebaseApp app = FirebaseApp.getInstance();
        return app.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one executor.
     */
    public static synchronized PerfPrefs getInstance() {
        if (instance == null) {
            instance = new PerfPrefs(Executors.newSingleThreadExecutor());
        }

        return instance;
    }

    public final synchronized void initialize(Context context) {
        // With a null context this does nothing, so initialize(getAppContext()) without a Firebase
        // app leaves prefs null. Calls made before the first task runs may queue several tasks;
        // case 0 checks prefs again, so only the first one opens the file.
        if (this.prefs == null && context != null) {
            this.executor.execute(new TaskRunnable(0, this, context));
        }
    }

    public final void putDouble(String key, double value) {
        if (this.prefs == null) {
            this.initialize(getAppContext());
            if (this.prefs == null) {
                return;
            }
        }

        SharedPreferences preferences = this.prefs;
        // SharedPreferences has no double type, so the raw IEEE bits are stored as a long; for
        // example 1.0 is stored as 4607182418800017408. Readers convert back with
        // Double.longBitsToDouble.
        long bits = Double.doubleToRawLongBits(value);
        // apply() commits asynchronously and reports no result.
        preferences.edit().putLong(key, bits).apply();
    }

    public final void putLong(String key, long value) {
        if (this.prefs == null) {
            this.initialize(getAppContext());
            if (this.prefs == null) {
                return;
            }
        }

        this.prefs.edit().putLong(key, value).apply();
    }

    public final void putString(String key, String value) {
        if (this.prefs == null) {
            this.initialize(getAppContext());
            if (this.prefs == null) {
                return;
            }
        }

        // A null value removes the key instead of storing null, so a later read returns the
        // reader's default.
        if (value == null) {
            this.prefs.edit().remove(key).apply();
        } else {
            this.prefs.edit().putString(key, value).apply();
        }
    }
    public final void putBoolean(String key, boolean value) {
        if (this.prefs == null) {
            this.initialize(getAppContext());
            if (this.prefs == null) {
                return;
            }
        }

        this.prefs.edit().putBoolean(key, value).apply();
    }
}
