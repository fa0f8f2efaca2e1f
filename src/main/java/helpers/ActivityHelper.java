package helpers;

import android.app.Activity;

import app.billing.LoadResultCallback;
import app.catalog.BackgroundCatalog;

/**
 * Attaches a screen's callback to the screen. BGEditActivity is its only caller, with Dispatcher
 * kind 12, which receives the background images catalog: attaching starts that load.
 */
public final class ActivityHelper {
    public static void attach(Activity activity, Object callback) {
        BackgroundCatalog.load(activity, (LoadResultCallback) callback);
    }
}
