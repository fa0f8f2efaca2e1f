/*
 * Click listener for the edit app bar that hands a tap to the bar's EditActionListener. The mode
 * given at construction picks the call: cancel or apply.
 */
package app.ui2;

import android.view.View;

import com.talrovan.magiceraser.views.EditAppBarView;

public final class BarClickListener implements android.view.View.OnClickListener {
    /**
     * Mode 0 sends clicks to onCancel; any other value sends them to onApply.
     */
    public final int mode;
    public final EditAppBarView bar;

    public BarClickListener(EditAppBarView bar, int i) {
        this.mode = i;
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        EditAppBarView editAppBarView = this.bar;
        switch (i) {
            case 0:
                // The listener is read from the bar at click time, so one set after construction
                // still gets the call; with none set the click is ignored.
                EditActionListener editActionListener = editAppBarView.actionListener;
                if (editActionListener != null) {
                    editActionListener.onCancel();
                    return;
                }
                return;
            default:
                EditActionListener editActionListener2 = editAppBarView.actionListener;
                if (editActionListener2 != null) {
                    editActionListener2.onApply();
                    return;
                }
                return;
        }
    }
}
