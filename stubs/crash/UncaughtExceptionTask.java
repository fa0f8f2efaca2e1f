// Stand-in for Crashlytics' crash-report task: records the crash with its time and thread.
package crash;

import java.util.concurrent.Callable;
import settings.SettingsSource;

/**
 * Stores only what it is given; Glide's EngineJob also runs decode jobs on these executors and
 * notifies listeners.
 */
public class UncaughtExceptionTask implements Callable<Object> {
    public final CrashController controller;
    public final long timestamp;
    public final Throwable throwable;
    public final Thread thread;
    public final SettingsSource settings;

    public UncaughtExceptionTask(CrashController controller, long timestamp, Throwable throwable, Thread thread,
            SettingsSource settings) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.throwable = throwable;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public Object call() {
        // Records only a text line and ignores settings; Crashlytics' task persists a fatal event.
        controller.reports.add(timestamp + " " + thread.getName() + " " + throwable);
        return null;
    }
}
