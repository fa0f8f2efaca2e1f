// Stand-in for a billing library internal: the queued product details request.
package app.callback;

import app.params.ProductDetailsParamsBuilder;
import app.queue.TaskQueue;

/**
 * Finishes at once and lets its TaskQueue start the next task.
 */
public final class ListenerCallbackImpl extends ListenerCallback {
    public final ProductDetailsParamsBuilder builder;

    public ListenerCallbackImpl(ProductDetailsParamsBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void run() {
        TaskQueue queue = (TaskQueue) owner;
        queue.activeTask = null;
        queue.runNext();
    }
}
