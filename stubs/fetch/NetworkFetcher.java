// Stand-in for Lottie's default network fetcher: opens a GET connection to the animation's URL.
package fetch;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import network.FetchResult;

public final class NetworkFetcher {
    public NetworkFetcher() {
    }

    public static FetchResult fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        return new FetchResult(connection);
    }
}
