// Stand-in for Firestore's internal logger: writes to the Android log.
package app.logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    /** Level 1 is debug; the message is formatted with String.format. */
    public static void log(int level, String tag, String format, Object... args) {
        Log.println(level == 1 ? Log.DEBUG : Log.WARN, "Firestore", tag + ": " + String.format(format, args));
    }
}
