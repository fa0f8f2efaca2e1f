// Stand-in for the event transport's executor module: provides a single-thread executor.
package graph;

import java.util.concurrent.Executors;

import providers.ValueProvider;

public final class DefaultExecutorFactory implements ValueProvider {
    public static final DefaultExecutorFactory INSTANCE = new DefaultExecutorFactory();

    @Override
    public Object get() {
        return Executors.newSingleThreadExecutor();
    }
}
