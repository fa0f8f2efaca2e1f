/*
 * Applies the user's consent outcome for HomeActivity once the consent form step completes. A
 * non-null error is only logged. If the activity's consent information then allows ads, ads and
 * AppsFlyer tracking start and tracking_consent is stored as true. Otherwise tracking_consent is
 * stored as false and a running AppsFlyer tracker is stopped.
 */
package app.callbacks;

import android.util.Log;

import app.billing.AdManager;
import app.billing.AppsFlyerTracker;
import com.appsflyer.AppsFlyerLib;
import com.talrovan.magiceraser.MainApplication;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.utils.AppPreferences;

public final class ConsentFormListener implements s3.b_2 {
    public final HomeActivity activity;

    public ConsentFormListener(HomeActivity activity) {
        this.activity = activity;
    }

    public final void a(s3.h formError) {
        if (formError != null) {
            Log.w("HomeActivity", formError.a + ": " + formError.b);
        }

        if (this.activity.consentForm.canRequestAds()) {
            AdManager.getInstance().initializeAds();
            AppsFlyerTracker.getInstance().startTracking();
            AppPreferences.getInstance().prefs.edit().putBoolean("tracking_consent", true).apply();
        } else {
            AppPreferences.getInstance().prefs.edit().putBoolean("tracking_consent", false).apply();
            AppsFlyerTracker tracker = AppsFlyerTracker.getInstance();
            // Stopping is skipped when tracking never started, so declining before any start makes
            // no stop call.
            if (tracker.started) {
                ((AppsFlyerLib) tracker.appsFlyer).stop(true, (MainApplication) tracker.application);
                Log.d("AppsFlyerManager", "AppsFlyer stopped");
            }
        }

    }
}
