/*
 * Runs a deferred scroll for the editor's lists. Kind 0 brings an item of the background image
 * list into view, centered when possible, and falls back to the default background when the
 * position can't be used. Any other kind scrolls the color list directly to the position.
 */
package app.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talrovan.magiceraser.activities.BGEditActivity;

import java.util.List;

public final class ScrollToPositionTask implements Runnable {
    public final int kind;
    public final BGEditActivity activity;
    public final int position;

    public ScrollToPositionTask(BGEditActivity activity, int position, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    BGEditActivity activity = this.activity;
                    // A missing list or adapter, or a negative or too-large position, falls
                    // through to the fallback below.
                    if (activity.imageRecycler != null && activity.imageAdapter != null && position >= 0) {
                        List all = (List) activity.imageAdapter.items;
                        if (position < all.size()) {
                            LinearLayoutManager linearLayoutManager = activity.imageRecycler.getLayoutManager() instanceof LinearLayoutManager ? (LinearLayoutManager) activity.imageRecycler.getLayoutManager() : null;

                            if (linearLayoutManager != null) {
                                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                                // Chỉ cuộn khi vị trí nằm ngoài vùng đang hiển thị, căn giữa item
                                if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
                                    int measuredWidth = activity.imageRecycler.getWidth() / 2;
                                    int childCount = activity.imageRecycler.getChildAt(0) != null
                                            ? activity.imageRecycler.getChildAt(0).getWidth() / 2
                                            : 0;

                                    // The offset is half the list width minus half the first
                                    // child's width, which centers an item as wide as that child.
                                    // Example: width 1080 and child 200 give 540 − 100 = 440. With
                                    // no child, the offset is half the width.
                                    int computedOffset = measuredWidth - childCount;
                                    linearLayoutManager.scrollToPositionWithOffset(position, computedOffset);
                                }
                            }
                            // A valid position returns here even when the layout manager is not
                            // linear and nothing scrolled.
                            return;
                        }
                    }
                    // The fallback selects "BG_IMAGE_NONE" only when imageItems has entries.
                    if (!activity.imageItems.isEmpty()) {
                        activity.selectBackground("BG_IMAGE_NONE", false);
                        return;
                    }
                    return;
                }

            default:
                activity.colorRecycler.scrollToPosition(position);
                return;
        }
    }
}
