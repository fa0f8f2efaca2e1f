// Stand-in for Crashlytics' settings provider: the settings a crash report is sent with.
package settings;

public class SettingsSource {
}
