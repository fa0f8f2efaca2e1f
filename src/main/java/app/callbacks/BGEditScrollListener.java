/*
 * Keeps the category tabs in step with manual scrolling of the background image list. Tab clicks
 * set isImageLoaded and isSaving to mute this sync during their own smooth scroll. A user drag
 * clears both flags, and reaching idle clears isImageLoaded. When not muted, each scroll maps the
 * first visible item to a tab and selects it.
 */
package app.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.activities.BGEditActivity;
import com.google.android.material.tabs.TabLayout;

public final class BGEditScrollListener extends RecyclerView.OnScrollListener {
    public final BGEditActivity activity;
    /**
     * The index of the tab this listener last selected, starting at the constructor's value.
     */
    public int lastTab;

    public BGEditScrollListener(BGEditActivity activity, int initialTabIndex) {
        this.activity = activity;
        lastTab = initialTabIndex;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.isSaving = false;
            activity.isImageLoaded = false;
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.isImageLoaded = false;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Đồng bộ tab đang chọn theo item đầu tiên hiển thị khi người dùng cuộn
        if (!activity.isImageLoaded && !activity.isSaving) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // -1 means no item is visible, for example when the list is empty.
                if (firstVisibleItemPosition != -1) {
                    int position = activity.findTabIndex(firstVisibleItemPosition);
                    // Out-of-range results, the tab already selected and tabs for which a() is
                    // true are all left alone.
                    if (position != activity.tabLayout.getSelectedTabPosition() && position >= 0 && position < activity.tabLayout.getTabCount()) {
                        TabLayout.Tab tab = activity.tabLayout.getTabAt(position);
                        if (tab != null && !tab.isSelected()) {
                            // Set before select() so that TabSelectionListener consumes the flag
                            // and skips its own scroll. Without it, selecting the tab would start
                            // a smooth scroll that fights the user's scroll.
                            activity.isTabSelecting = true;
                            tab.select();
                            lastTab = position;
                        }
                    }
                }
            }
        }
    }
}
