// Stand-in for Crashlytics' report store (no crash reporting here): sending hands the cached reports to a sender on the worker's executor.
package crashlytics;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class SettingsStore {
    public final List<Object> cachedReports = new ArrayList<>();
    public final ReportSender reportSender = new ReportSender(this);
    public final Worker worker;
    public final TaskCompletionSource<Void> reportsHandled = new TaskCompletionSource<>();
    public boolean sending;

    public SettingsStore(Executor executor) {
        this.worker = new Worker(executor);
    }

    public static void beginSend(SettingsStore store) {
        store.sending = true;
    }

    /** Sends the cached reports on an executor; with no server, a sent report is dropped. */
    public static final class ReportSender {
        private final SettingsStore store;

        ReportSender(SettingsStore store) {
            this.store = store;
        }

        public void send(Object settings, Executor executor) {
            executor.execute(() -> {
                synchronized (store.cachedReports) {
                    store.cachedReports.clear();
                }
            });
        }
    }

    /** The background worker's executor. */
    public static final class Worker {
        public final Executor executor;

        public Worker(Executor executor) {
            this.executor = executor;
        }
    }
}
