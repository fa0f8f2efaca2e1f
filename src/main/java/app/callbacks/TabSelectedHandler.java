/*
 * Scrolls the AI filters list to the section of a tab the user picks. It sets the activity's
 * isUploading and isSaving flags so AIFiltersScrollListener stops changing tabs during the smooth
 * scroll. It then starts a CenteredSmoothScroller toward the tab's stored list position and posts
 * a DispatchRunnable 1.5 seconds later. Reselecting a tab runs the same scroll again.
 */
package app.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.ActionRouter;
import app.dispatch.DispatchRunnable;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIFiltersActivity;

import java.util.ArrayList;
import com.google.android.material.tabs.TabLayout;

public final class TabSelectedHandler implements TabLayout.OnTabSelectedListener {
    public final ActionRouter host;

    public final ArrayList tabPositions;

    public TabSelectedHandler(ActionRouter host, ArrayList tabPositions) {
        this.host = host;
        this.tabPositions = tabPositions;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        AIFiltersActivity activity = (AIFiltersActivity) this.host.originScreen;

        // Tab was selected by the scroll listener, not by the user
        if (activity.isFiltering) {
            // The flag is cleared here, so only the one selection made by the scroll listener is
            // skipped.
            activity.isFiltering = false;
            return;
        }

        activity.isUploading = true;
        activity.isSaving = true;

        // tabPositions maps a tab index to the list position of its section; for tab 2 the scroll
        // targets tabPositions.get(2).
        int position = (Integer) this.tabPositions.get(tab.getPosition());
        RecyclerView.LayoutManager layoutManager = (LinearLayoutManager) activity.filtersRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int offset = activity.filtersRecyclerView.getResources().getDimensionPixelSize(R.dimen.filter_offset);
            CenteredSmoothScroller scroller = new CenteredSmoothScroller(activity.filtersRecyclerView.getContext(), tab, offset);
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
            activity.filtersRecyclerView.postDelayed(new DispatchRunnable(this, 10), 1500L);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        this.onTabSelected(tab);
    }
}
