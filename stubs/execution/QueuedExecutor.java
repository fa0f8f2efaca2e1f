// Stand-in for a serial executor internal: runs queued tasks one after another.
package execution;

import java.util.ArrayDeque;

public class QueuedExecutor {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public synchronized void runNext() {
        Runnable next = queue.poll();
        if (next != null) {
            next.run();
        }
    }
}
