// Stand-in for a billing library internal: runs queued tasks one at a time.
package app.queue;

import java.util.ArrayDeque;

/**
 * pendingTasks holds Runnables; activeTask is the one running, null when idle.
 */
public final class TaskQueue {
    public final Object pendingTasks = new ArrayDeque<Runnable>();
    public Runnable activeTask;

    public final void runNext() {
        Runnable next = ((ArrayDeque<Runnable>) pendingTasks).poll();
        activeTask = next;
        if (next != null) {
            next.run();
        }
    }
}
