// Stand-in for a library task that runs a callable on an executor for the caller that submitted it.
package tasks;

import java.util.concurrent.Callable;

public final class CallbackTask implements Callable {
    public final int kind;

    public final Callable callable;

    public final Object callback;

    public CallbackTask(int kind, Callable callable, Object callback) {
        this.kind = kind;
        this.callable = callable;
        this.callback = callback;
    }

    @Override
    public Object call() throws Exception {
        return callable.call();
    }
}
