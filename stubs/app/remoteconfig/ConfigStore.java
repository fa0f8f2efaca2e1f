// Stand-in for Remote Config's metadata store: fetch status and backoff in shared preferences.
package app.remoteconfig;

import android.content.SharedPreferences;

import java.util.Date;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public class ConfigStore {
    public static final Date NO_BACKOFF = new Date(-1L);
    public final Object lock = new Object();
    public final SharedPreferences preferences;

    public ConfigStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Records the number of failed realtime streams and when the backoff ends. */
    public void setBackoff(int failedStreams, Date backoffEnd) {
        synchronized (lock) {
            preferences.edit().putInt("num_failed_realtime_streams", failedStreams)
                    .putLong("realtime_backoff_end_time_in_millis", backoffEnd.getTime()).apply();
        }
    }

    public int failedStreams() {
        synchronized (lock) {
            return preferences.getInt("num_failed_realtime_streams", 0);
        }
    }

    public void markThrottled() {
        synchronized (lock) {
            preferences.edit().putInt("last_fetch_status", 2).apply();
        }
    }

    public void markFailed() {
        synchronized (lock) {
            preferences.edit().putInt("last_fetch_status", 1).apply();
        }
    }

    /** Saves one value under its key; called again with nulls on resume, which saves nothing. */
    public Object save(Object key, Object value, Continuation continuation) {
        if (key != null) {
            synchronized (lock) {
                preferences.edit().putString(String.valueOf(key), String.valueOf(value)).apply();
            }
        }
        return Unit.INSTANCE;
    }
}
