/*
 * One tab listener serves three hosts, chosen by kind. Kind 0 drives the background editor's image
 * list, 1 switches the edit screen's pager, and any other value treats target itself as a
 * ViewPager2. For kind 0, a reselect acts like a fresh selection. Selections made by the scroll
 * listener are skipped through the isTabSelecting flag.
 */
package app.callbacks;

import android.util.Log;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import app.dispatch.DispatchRunnable;
import app.scroll.TabSmoothScroller;
import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.activities.EditActivity;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final int kind;
    /**
     * Must be cast to the type that matches kind; a mismatch throws ClassCastException on the
     * first selection.
     */
    public final KeyEvent.Callback target;

    public TabSelectionListener(KeyEvent.Callback target, int i) {
        this.kind = i;
        this.target = target;
    }

    public final void onTabUnselected(TabLayout.Tab tab) {}

    private final void onTabReselectedPreview(TabLayout.Tab tab) {}

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        switch (this.kind) {
            case 0:
                onTabSelected(tab);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        switch (this.kind) {
            case 0:
                BGEditActivity activity = (BGEditActivity) target;
                // The flag is one-shot: it is cleared here, so only the single selection made by
                // BGEditScrollListener is skipped.
                if (activity.isTabSelecting) {
                    activity.isTabSelecting = false;
                    return;
                }
                // Both flags make BGEditScrollListener ignore scroll events while the smooth
                // scroll below runs, so passing positions don't select other tabs.
                activity.isImageLoaded = true;
                activity.isSaving = true;

                // Lấy vị trí Tab
                int targetTab = (Integer) activity.tabStartPositions.get(tab.getPosition());

                // Smooth scroll
                RecyclerView.LayoutManager layoutManager =
                        (LinearLayoutManager) activity.imageRecycler.getLayoutManager();

                if (layoutManager != null) {
                    LinearSmoothScroller scroller = new TabSmoothScroller(
                            activity.imageRecycler.getContext(),
                            1
                    );
                    scroller.setTargetPosition(targetTab);
                    layoutManager.startSmoothScroll(scroller);
                    // A runnable is queued on the list to run 600 ms after the scroll starts.
                    activity.imageRecycler.postDelayed(
                            new DispatchRunnable(this, 13),
                            600L
                    );
                }
                return;

            case 1:
                EditActivity activity1 = (EditActivity) target;

                int tabIndex = tab.getPosition();

                // Đổi page
                activity1.mainPager.setCurrentItem(tabIndex, true);

                Log.d("TabChange", "Tab selected: " + tabIndex);

                return;

            default:
                ((ViewPager2) target).setCurrentItem(tab.getPosition(), true);
                break;
        }
    }
}
