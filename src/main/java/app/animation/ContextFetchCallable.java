/*
 * Wraps a call to CompositionTasks.fromRawRes in a Callable so it can run later, passing mode and
 * key through unchanged.
 */
package app.animation;

/**
 * Loads through the weakly held context, or the fallback context once that one has been collected.
 */
public final class ContextFetchCallable implements java.util.concurrent.Callable {

    public final android.content.Context fallbackContext;

    public final java.lang.ref.WeakReference contextRef;

    public final String key;

    public final int mode;

    public ContextFetchCallable(final java.lang.ref.WeakReference contextRef, final android.content.Context fallbackContext, final int mode, final String key) {
        this.contextRef = contextRef;
        this.fallbackContext = fallbackContext;
        this.mode = mode;
        this.key = key;
    }

    @Override
    public Object call() {
        // get() is read once into a local, so the null check and the call see the same reference.
        // Reading it twice would let the referent be cleared between the two reads.
        final android.content.Context context = (android.content.Context) contextRef.get();
        return CompositionTasks.fromRawRes(context == null ? fallbackContext : context, mode, key);
    }
}
