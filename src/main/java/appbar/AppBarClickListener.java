package appbar;

import android.view.View;

import app.ui2.EditActionListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talrovan.magiceraser.activities.EditActivity;

/**
 * Apply and cancel of the adjust tool's bar (kind 16). Apply keeps the adjusted values and records
 * an undo step; cancel puts back the pipeline that was live before the tool opened.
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
        FirebaseAnalytics.getInstance(activity).a(null, "edit_adjust_confirm_click");
        activity.baseSnapshot.copyFrom(activity.editSnapshot);
        activity.applyFilterGroup();
        activity.pushUndoState(0);
        close();
    }

    @Override
    public final void onCancel() {
        FirebaseAnalytics.getInstance(activity).a(null, "edit_adjust_cancel_click");
        if (activity.previousFilterState != null) {
            activity.filterState = activity.previousFilterState;
        }
        activity.editSnapshot = activity.baseSnapshot.clone();
        activity.applyFilterGroup();
        close();
    }

    private void close() {
        activity.adjustTools.selected = -1;
        activity.adjustTools.notifyDataSetChanged();
        activity.adjustPanel.setVisibility(View.GONE);
        activity.toolList.setVisibility(View.VISIBLE);
        activity.showBottomBar();
        activity.setToolbarVisible(true);
        // 8 means no tool is open.
        activity.activeTool = 8;
    }
}
