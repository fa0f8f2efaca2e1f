// Stand-in for Remote Config's activated values, handed to a listener with the key that changed.
package app.config;

import java.util.HashMap;
import java.util.Map;

public final class ConfigResult {
    public final Map values;

    public ConfigResult(Map values) {
        this.values = new HashMap(values);
    }
}
