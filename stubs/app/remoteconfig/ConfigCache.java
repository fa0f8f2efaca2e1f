// Stand-in for Remote Config's cache of the last snapshot task.
package app.remoteconfig;

import com.google.android.gms.tasks.Task;

public final class ConfigCache {
    public Task cachedTask;
}
