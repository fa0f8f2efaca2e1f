/*
 * Watches the home screen's scroll and passes true to blurViewMain.d.m when the scroll position
 * grows, and false when it returns to 0. Moving back up without reaching the top changes nothing.
 */
package app.callbacks;

import android.view.View;

import com.talrovan.magiceraser.activities.HomeActivity;

public final class HomeScrollListener implements View.OnScrollChangeListener {
    public final HomeActivity activity;

    public HomeScrollListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        HomeActivity activity = this.activity;
        if (scrollY > oldScrollY) {
            activity.blurViewMain.d.m(true);
        } else if (scrollY == 0) {
            activity.blurViewMain.d.m(false);
        }

    }
}
