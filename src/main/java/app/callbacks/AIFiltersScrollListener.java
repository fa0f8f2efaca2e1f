/*
 * Keeps the filter tabs in step with the filter list as the user scrolls. While TabSelectedHandler
 * drives a programmatic scroll, it sets the activity's isUploading and isSaving flags, and these
 * stop tab updates here. A user drag (state 1) clears both flags, and the idle state (0) clears
 * isUploading. When this listener selects a tab, it raises isFiltering so TabSelectedHandler
 * ignores that selection instead of scrolling again.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.ActionRouter;
import com.talrovan.magiceraser.activities.AIFiltersActivity;

import java.util.ArrayList;
import com.google.android.material.tabs.TabLayout;

public final class AIFiltersScrollListener extends RecyclerView.OnScrollListener {
    public final ActionRouter host;

    /**
     * Index of the tab last selected by this listener, starting from the given default; it stops
     * the same tab from being selected again on every scroll step.
     */
    public int selectedIndex;
    /**
     * List positions indexed by tab, passed to findInsertIndex to turn a list position into a tab
     * index.
     */
    public final ArrayList tabPositions;

    public AIFiltersScrollListener(ActionRouter host, int defaultIndex, ArrayList tabPositions) {
        this.host = host;
        this.tabPositions = tabPositions;
        this.selectedIndex = defaultIndex;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        AIFiltersActivity activity = (AIFiltersActivity)  this.host.originScreen;
        if (newState == 1) {
            activity.isSaving = false;
            activity.isUploading = false;
        }

        if (newState == 0) {
            activity.isUploading = false;
        }

    }

    // Selects the tab that matches the item in the middle of the visible range
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        AIFiltersActivity activity = (AIFiltersActivity) this.host.originScreen;
        if (!activity.isUploading && !activity.isSaving) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                if (firstVisiblePosition != -1 && lastVisiblePosition != -1) {
                    int currentFirstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                    // Skipped when the first visible item is also fully visible, that is when the
                    // list sits exactly on an item boundary.
                    if (firstVisiblePosition != currentFirstPosition) {
                        // Example: with items 4 to 10 visible the centre is (4 + 10) / 2 = 7, and
                        // findInsertIndex maps 7 to a tab index through tabPositions.
                        int centerPosition = (firstVisiblePosition + lastVisiblePosition) / 2;
                        int matchingTabIndex = AIFiltersActivity.findInsertIndex(activity, centerPosition, this.tabPositions);

                        // The bounds check keeps tab selection to indexes that exist in the tab
                        // layout.
                        if (matchingTabIndex != this.selectedIndex && matchingTabIndex >= 0 && matchingTabIndex < activity.tabLayout.getTabCount()) {
                            TabLayout.Tab tab = activity.tabLayout.getTabAt(matchingTabIndex);
                            if (tab != null) {
                                activity.isFiltering = true;
                                tab.select();
                                this.selectedIndex = matchingTabIndex;
                            }
                        }
                    }
                }
            }
        }
    }

}
