// Stand-in for the event transport's memoizing provider (Dagger's DoubleCheck): asks its source once.
package inject;

import providers.ValueProvider;

public final class MemoizedProvider implements ValueProvider {
    private final ValueProvider source;
    private Object value;
    private boolean done;

    private MemoizedProvider(ValueProvider source) {
        this.source = source;
    }

    /**
     * A null source is wrapped here; Dagger's DoubleCheck throws on null.
     */
    public static ValueProvider of(ValueProvider source) {
        return source instanceof MemoizedProvider ? source : new MemoizedProvider(source);
    }

    @Override
    public synchronized Object get() {
        if (!done) {
            value = source.get();
            done = true;
        }
        return value;
    }
}
