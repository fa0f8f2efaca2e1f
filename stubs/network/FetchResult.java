// Stand-in for Lottie's network fetch result: an open HTTP connection to an animation file.
package network;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

public final class FetchResult implements Closeable {
    public final HttpURLConnection connection;

    public FetchResult(HttpURLConnection connection) {
        this.connection = connection;
    }

    /** The status line of a failed request, for the error the caller reports. */
    public String errorMessage() {
        try {
            return "Unable to fetch " + connection.getURL() + ". Failed with " + connection.getResponseCode() + "\n"
                    + connection.getResponseMessage();
        } catch (IOException e) {
            return "Unable to fetch " + connection.getURL() + ": " + e;
        }
    }

    @Override
    public void close() throws IOException {
        connection.disconnect();
    }
}
