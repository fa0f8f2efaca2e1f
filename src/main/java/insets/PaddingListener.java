/*
 * Runs each time window insets are sent to the view it is set on. It replaces only the top padding
 * of the top bar and the bottom padding of the two bottom views with values taken from the insets.
 */
package insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

/**
 * Keeps the home screen's bars clear of the system bars: the top bar is padded by the status bar
 * and the two bottom containers by the navigation bar plus extraDp.
 */
public final class PaddingListener implements OnApplyWindowInsetsListener {
    public final HomeActivity activity;
    public final View bottomTabs;
    public final View generateActions;
    public final int extraDp;

    public PaddingListener(HomeActivity activity, View bottomTabs, View generateActions, int extraDp) {
        this.activity = activity;
        this.bottomTabs = bottomTabs;
        this.generateActions = generateActions;
        this.extraDp = extraDp;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        View topBar = activity.blurViewTop;
        // The padding is set, not added, and the other sides keep what the layout gave them, so
        // repeated inset passes don't pile up.
        topBar.setPadding(topBar.getPaddingLeft(), bars.top, topBar.getPaddingRight(), topBar.getPaddingBottom());

        int bottom = bars.bottom + BaseUtils.dpToPx(extraDp);
        bottomTabs.setPadding(bottomTabs.getPaddingLeft(), bottomTabs.getPaddingTop(), bottomTabs.getPaddingRight(), bottom);
        // Both bottom views get the same bottom value, so they line up over the navigation bar.
        generateActions.setPadding(generateActions.getPaddingLeft(), generateActions.getPaddingTop(),
                generateActions.getPaddingRight(), bottom);
        // The insets are returned unconsumed, so the views below still receive them.
        return insets;
    }
}
