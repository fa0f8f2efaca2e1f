// Stand-in for Remote Config's realtime connection: stream reading, backoff and retries.
package app.remoteconfig;

import android.util.Log;

import com.google.android.gms.common.util.Clock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Date;

/**
 * Keeps a retry count, a connecting flag and the backoff in the shared store, but opens no
 * connection itself, unlike the library's client, which builds the request and notifies its
 * listeners.
 */
public class RealtimeClient {
    public final Clock clock;
    public final ConfigStore backoffStore;
    public HttpURLConnection connection;
    public Thread streamReader;
    public int retriesLeft = 8;
    public boolean suspended;
    public boolean connecting;

    public RealtimeClient(Clock clock, ConfigStore backoffStore) {
        this.clock = clock;
        this.backoffStore = backoffStore;
    }

    /** A thread that reads the stream's messages until it ends. */
    public Thread openStream(HttpURLConnection connection) {
        // Only logs each line, whereas the library parses each message and fetches the config it
        // announces.
        return new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Log.d("FirebaseRemoteConfig", "Realtime message: " + line);
                }
            } catch (IOException e) {
                Log.d("FirebaseRemoteConfig", "Realtime stream closed", e);
            }
        });
    }

    public void handleSuspended() {
        Log.d("FirebaseRemoteConfig", "Realtime connection is suspended");
    }

    public void closeStreams(InputStream first, InputStream second) {
        for (InputStream stream : new InputStream[]{first, second}) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // Nothing to do for a stream that does not close.
                }
            }
        }
    }

    public synchronized void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public static boolean isRetryable(int statusCode) {
        return statusCode == 408 || statusCode == 429 || statusCode == 502 || statusCode == 503 || statusCode == 504;
    }

    /** One more failed stream; the backoff doubles with each, from one minute. */
    public void updateBackoffTime(Date now) {
        int failed = backoffStore.failedStreams() + 1;
        long backoffMillis = 60000L << Math.min(failed - 1, 10);
        backoffStore.setBackoff(failed, new Date(now.getTime() + backoffMillis));
    }

    public static String readErrorMessage(InputStream errorStream) {
        if (errorStream == null) {
            return "Unable to connect to the server, access is forbidden.";
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            return "Unable to connect to the server, access is forbidden.";
        }
        return builder.toString();
    }

    public void reportFailure() {
        Log.e("FirebaseRemoteConfig", "Realtime connection failed and is not retried");
    }

    /**
     * Only counts down and logs, whereas the library's retry also schedules a new connection for
     * when the backoff ends.
     */
    public synchronized void retryConnection() {
        if (retriesLeft > 0 && !suspended) {
            retriesLeft--;
            Log.d("FirebaseRemoteConfig", "Realtime connection retry, " + retriesLeft + " left");
        }
    }
}
