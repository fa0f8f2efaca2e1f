// Stand-in for Remote Config's fetched values and their fetch time.
package app.remoteconfig;

import java.util.Date;
import java.util.HashMap;

public final class ConfigSnapshot {
    public final HashMap<String, String> values;
    public final Date fetchTime;

    public ConfigSnapshot(HashMap<String, String> values, Date fetchTime) {
        this.values = values;
        this.fetchTime = fetchTime;
    }
}
