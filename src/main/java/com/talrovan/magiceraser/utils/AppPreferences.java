/*
 * Wraps Android SharedPreferences for app settings through two lazily created cached instances
 * that use different files. getInstance reads the "app_pref" file through the context from
 * BaseUtils.getAppContext. getInstanceWithContext reads a file named after the package, using the
 * caller's Context. A value written through one instance is not visible through the other. The
 * methods save a color picker's state under keys built from the picker's preference name, store a
 * subscription status string, and decide from a stored rating and timestamp whether to show a
 * rating prompt.
 */
package com.talrovan.magiceraser.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.skydoves.colorpickerview.ColorPickerView;

public final class AppPreferences {

    public final SharedPreferences prefs;
    /**
     * Set on the first call to getInstanceWithContext and reused afterwards, so a Context passed
     * on any later call is ignored.
     */
    public static AppPreferences contextInstance;
    public static AppPreferences instance;

    public AppPreferences() {
        prefs = BaseUtils.getAppContext()
                .getSharedPreferences(
                        "app_pref",
                        Context.MODE_PRIVATE);
    }

    public AppPreferences(Context context) {
        prefs = context
                .getSharedPreferences(
                        context.getPackageName(),
                        Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads making the first call at the same time still get one shared
     * instance.
     */
    public synchronized static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }

        return instance;
    }

    public static AppPreferences getInstanceWithContext(Context context) {
        if (contextInstance == null) {
            contextInstance = new AppPreferences(context);
        }

        return contextInstance;
    }

    public void saveColorPickerState(ColorPickerView colorPickerView) {
        // Returns without writing anything when there is no view or no preference name, because
        // every key below is built from that name.
        if (colorPickerView == null || colorPickerView.getPreferenceName() == null) return;

        String prefName = colorPickerView.getPreferenceName();

        int color = colorPickerView.getColor();
        // Each value gets its own edit and apply. For the preference name "picker", the keys are
        // "picker_COLOR", "picker_SELECTOR_X" and "picker_SELECTOR_Y".
        prefs.edit().putInt(prefName + "_COLOR", color).apply();

        Point point = colorPickerView.getSelectedPoint();
        prefs.edit().putInt(
                prefName + "_SELECTOR_X",
                        point.x).apply();
        prefs.edit().putInt(
                prefName + "_SELECTOR_Y",
                point.y).apply();

        // A slider position is stored only if that slider is attached to the view; the key of an
        // absent slider keeps whatever value it held before.
        if (colorPickerView.getAlphaSlideBar() != null) {
            int alphaX = colorPickerView.getAlphaSlideBar().getSelectedX();
            prefs.edit().putInt(prefName + "_SLIDER_ALPHA", alphaX).apply();
        }

        if (colorPickerView.getBrightnessSlider() != null) {
            int brightnessX = colorPickerView.getBrightnessSlider().getSelectedX();
            prefs.edit().putInt(prefName + "_SLIDER_BRIGHTNESS", brightnessX).apply();
        }
    }

    public void saveSubscriptionStatus(String status) {
        prefs.edit().putString("subscription_status", status).apply();
    }

    /**
     * Returns true when no rating is stored (default -1). When the stored rating is 4, it returns
     * true once three days have passed since "rating_time"; for example, a time of 1,000,000,000
     * and a current time of 1,259,200,000 differ by exactly 259,200,000, which returns true. If
     * "rating_time" is missing, its default of -1 makes the difference huge, which also returns
     * true. Every other rating returns false.
     */
    public boolean shouldShowRatingPrompt() {
        int rating = prefs.getInt("rating_stars_3", -1);

        if (rating == -1) {
            return true;
        }

        if (rating == 4) {
            long time = prefs.getLong("rating_time", -1);

            // three days in milliseconds
            if (System.currentTimeMillis() - time >= 259200000L) {
                return true;
            }
        }

        return false;
    }
}
