// Stand-in for a scheduler internal: a wrapped task and the executor that owns it.
package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskWrapper {
    public Owner owner = new Owner();

    /** The executor that runs the wrapped task's follow-ups. */
    public static class Owner {
        public ExecutorService queue = Executors.newSingleThreadExecutor();
    }
}
