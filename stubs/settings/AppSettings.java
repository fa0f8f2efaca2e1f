// Stand-in for Crashlytics' app settings: the settings' time stamp.
package settings;

public final class AppSettings {
    public final long timestamp;

    public AppSettings(long timestamp) {
        this.timestamp = timestamp;
    }
}
