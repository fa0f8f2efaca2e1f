// Stand-in for a library's holder of the executor its background calls run on.
package executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public final ExecutorService executor;

    public ExecutorHolder() {
        this(Executors.newSingleThreadExecutor());
    }

    public ExecutorHolder(ExecutorService executor) {
        this.executor = executor;
    }
}
