// Stand-in for Lottie's debug log: trace points and warnings, handed to Lottie's own logger.
package util;

import com.airbnb.lottie.utils.Logger;

public final class DebugLog {
    private DebugLog() {
    }

    /** A trace point; Lottie writes these only in debug builds, so nothing is logged. */
    public static void trace() {
    }

    public static void warning(String message, Throwable error) {
        Logger.warning(message, error);
    }
}
