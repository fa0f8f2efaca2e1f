// Stand-in for Crashlytics' controller: its worker queue and the crash reports written so far.
package crash;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashController {
    public final Worker worker = new Worker();
    public final List<String> reports = new ArrayList<>();

    /** The background worker of the controller. */
    public static class Worker {
        public final Queue queue = new Queue();
    }

    /** Runs submitted work one task at a time on its own thread. */
    public static class Queue {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public Task<Object> submit(Callable<?> work) {
            TaskCompletionSource<Object> source = new TaskCompletionSource<>();
            executor.execute(() -> {
                try {
                    source.setResult(work.call());
                } catch (Exception e) {
                    source.setException(e);
                }
            });
            return source.getTask();
        }
    }
}
