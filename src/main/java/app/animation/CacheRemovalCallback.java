/*
 * Removes a finished composition task from the shared CompositionTasks.taskCache, whether the task
 * produced a composition or an error. Each instance is tied to one cache key and one shared
 * AtomicBoolean, which it sets once the entry is gone. When the removal leaves the map empty, it
 * calls CompositionTasks.onAllTasksRemoved.
 */
package app.animation;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheRemovalCallback implements com.airbnb.lottie.LottieListener {
    public final int variant;

    public final String cacheKey;

    public final AtomicBoolean removed;

    public CacheRemovalCallback(final String cacheKey, final AtomicBoolean removed, final int variant) {
        this.variant = variant;
        this.cacheKey = cacheKey;
        this.removed = removed;
    }

    @Override
    public void onResult(final Object result) {
        // Variant 0 takes the result as a LottieComposition and any other variant takes it as a
        // Throwable, but both paths do the same cleanup. The emptiness check comes after the
        // removal, so only the callback that removes the last key triggers onAllTasksRemoved.
        switch (variant) {
            case 0:
                final com.airbnb.lottie.LottieComposition compositionResult = (com.airbnb.lottie.LottieComposition) result;
                final HashMap hashMap = CompositionTasks.taskCache;
                hashMap.remove(cacheKey);
                removed.set(true);
                if (hashMap.size() == 0) {
                    CompositionTasks.onAllTasksRemoved();
                }
                return;
            default:
                Throwable th = (Throwable) result;
                final HashMap hashMap2 = CompositionTasks.taskCache;
                hashMap2.remove(cacheKey);
                removed.set(true);
                if (hashMap2.size() == 0) {
                    CompositionTasks.onAllTasksRemoved();
                }
        }
    }
}
