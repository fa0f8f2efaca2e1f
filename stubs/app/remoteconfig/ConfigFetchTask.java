// Stand-in for Remote Config's fetch handler: there is no config backend here, so a fetch fails.
package app.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;

public final class ConfigFetchTask {
    public final ConfigStore configStore;

    public ConfigFetchTask(ConfigStore configStore) {
        this.configStore = configStore;
    }

    public Task fetchIfNeeded(Task previous, long minimumIntervalSeconds, HashMap customHeaders) {
        return Tasks.forException(new IOException("No Remote Config backend is reachable"));
    }
}
