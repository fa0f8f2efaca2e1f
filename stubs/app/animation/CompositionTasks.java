// Stand-in for Lottie's composition factory insides: the cache of running load tasks, and loads handed to the real factory.
package app.animation;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipInputStream;

public final class CompositionTasks {
    /** Running load tasks by cache key. */
    public static final HashMap taskCache = new HashMap();

    /** Set each time the last running task leaves the cache. */
    public static boolean idle = true;

    private CompositionTasks() {
    }

    public static void onAllTasksRemoved() {
        idle = true;
    }

    public static LottieResult<LottieComposition> fromZipStream(Context context, ZipInputStream input, String cacheKey) {
        return LottieCompositionFactory.fromZipStreamSync(context, input, cacheKey);
    }

    public static LottieResult<LottieComposition> fromJsonStream(InputStream input, String cacheKey) {
        return LottieCompositionFactory.fromJsonInputStreamSync(input, cacheKey);
    }

    public static LottieResult<LottieComposition> fetchFromUrl(Context context, String url, String cacheKey) {
        return LottieCompositionFactory.fromUrlSync(context, url, cacheKey);
    }

    public static LottieResult<LottieComposition> fromRawRes(Context context, int rawRes, String cacheKey) {
        return LottieCompositionFactory.fromRawResSync(context, rawRes, cacheKey);
    }
}
