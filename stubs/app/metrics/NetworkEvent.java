// Stand-in for Firebase Performance's network request metric: the URL and the response code.
package app.metrics;

public final class NetworkEvent {
    public final String url;

    public final int responseCode;

    public NetworkEvent(String url, int responseCode) {
        this.url = url;
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        return "network " + url + " " + responseCode;
    }
}
