// Stand-in for a Crashlytics internal: the receiver that writes breadcrumbs through the core's worker.
package N3;

import java.util.ArrayList;
import java.util.List;

public class o_2 {
    public Core a = new Core();

    /** The Crashlytics core: its start time, its worker and the breadcrumbs written so far. */
    public static class Core {
        public long d = System.currentTimeMillis();
        public Worker o = new Worker();
        public final List<String> log = new ArrayList<>();
    }

    /** The background worker and its queue. */
    public static class Worker {
        public Queue a = new Queue();
    }

    /** Runs each task in turn on the caller's thread. */
    public static class Queue {
        public synchronized void a(Runnable task) {
            task.run();
        }
    }
}
