package appbar;

import android.view.View;

import app.ui2.EditActionListener;

import com.talrovan.magiceraser.activities.EditActivity;

/**
 * Apply and cancel of the filter tool's bar (kind 16). Apply keeps the previewed filter
 * (currentFilter) and records an undo step; cancel puts the kept filter back on the preview.
 */
public final class AppBarClickListener implements EditActionListener {
    public final EditActivity activity;
    public final int kind;

    public AppBarClickListener(EditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onApply() {
        activity.selectedFilter = activity.currentFilter;
        activity.pushUndoState(0);
        close();
    }

    @Override
    public final void onCancel() {
        activity.currentFilter = activity.selectedFilter;
        activity.applyFilterGroup();
        close();
    }

    private void close() {
        activity.filterPanel.setVisibility(View.GONE);
        activity.toolList.setVisibility(View.VISIBLE);
        activity.showBottomBar();
        activity.setToolbarVisible(true);
        // 8 means no tool is open.
        activity.activeTool = 8;
    }
}
