// Stand-in for Firebase's shared-preferences queue: entries kept in order and written as one string under key.
package prefs;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public final class ConfigClientHolder {
    public final Object queue = new ArrayDeque<String>();

    public final Object preferences;

    public final Object key;

    public final Object separator;

    public ConfigClientHolder(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
