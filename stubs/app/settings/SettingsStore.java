// Stand-in for a library settings store that a flag is written to.
package app.settings;

public interface SettingsStore {
    void put(String key, Boolean value);
}
