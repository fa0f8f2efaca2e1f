package helpers;

import android.app.Activity;

/**
 * Attaches a screen's callback to the screen. BGEditActivity is its only caller, with Dispatcher
 * kind 12, and nothing in the sources says what that callback listens for, so it is kept with the
 * activity (as the decor view's tag) and not called.
 */
public final class ActivityHelper {
    public static void attach(Activity activity, Object callback) {
        activity.getWindow().getDecorView().setTag(callback);
    }
}
