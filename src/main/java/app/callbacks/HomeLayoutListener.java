/*
 * Waits for the home screen's top bar to be laid out. It then passes the bar's height to every
 * attached fragment that implements HeightAwareFragment and requests window insets again for the
 * root container.
 */
package app.callbacks;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.talrovan.magiceraser.activities.HomeActivity;

import androidx.core.view.ViewCompat;

public final class HomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HomeActivity activity;

    public HomeLayoutListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        HomeActivity activity = this.activity;
        int topHeight = activity.blurViewTop.getHeight();

        // Runs once, when the top bar is first measured
        if (topHeight > 0 && activity.pendingFragmentArg == 0) {
            // pendingFragmentArg also serves as the done flag: once it holds a non-zero height,
            // later layout passes skip this block.
            activity.pendingFragmentArg = activity.blurViewTop.getHeight();
            int height = activity.pendingFragmentArg;

            if (height != 0) {
                Iterable fragments = activity.getSupportFragmentManager().getFragments();

                for (Object element : fragments) {
                    Fragment fragment = (Fragment) element;
                    if (fragment instanceof HeightAwareFragment) {
                        ((HeightAwareFragment) fragment).setHeight(height);
                    }
                }
            }

            ViewGroup rootContainer = activity.rootContainer;
            // Insets are requested again only after the fragments have received the height, so
            // they are dispatched anew to the root container.
            ViewCompat.requestApplyInsets(rootContainer);
        }
    }
}
