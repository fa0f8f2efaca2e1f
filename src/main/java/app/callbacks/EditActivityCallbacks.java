/*
 * Forwards editor widget events to EditActivity: item selection and movement, the adjust slider,
 * and the labels for the tool tabs. Slider values travel from onProgressChanged to onValueChanged.
 * That method stores the shifted value in both the edit snapshot and the filter state for the
 * current adjustment, then re-renders the filters.
 */
package app.callbacks;

import android.util.Log;
import android.widget.SeekBar;

import app.editor.ui.SelectionCallback;
import app.ui2.SeekBarChangeCallback;
import com.talrovan.magiceraser.activities.EditActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class EditActivityCallbacks implements SelectionCallback, SeekBarChangeCallback, TabLayoutMediator.TabConfigurationStrategy,
        SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public EditActivityCallbacks(EditActivity activity) {
        this.activity = activity;
    }

    /**
     * Called after the selected item moved, scaled or turned; the selection box follows it.
     */
    @Override
    public void refresh() {
        this.activity.updateSelectionBox();
    }

    @Override
    public void selectItem(int index) {
        // The index must be a valid position in editItems; an out-of-range index throws.
        this.activity.selectItem(this.activity.editItems.get(index));
    }

    /**
     * The adjust tool's two-way slider (-50 to 50) reports its value here.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded, so setting the progress from code to show a stored value
        // does not reapply the filter.
        if (fromUser) {
            onValueChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        // The label is the key at position i in the map's key-set order, so tab order follows that
        // map's iteration order; the keys are copied to a new array on every call.
        String str = (String) this.activity.toolMap.keySet().toArray()[i];
        tab.setText(str);
        Log.i("DrawingActivity", "Tab configured: " + str);
    }

    @Override
    public void onValueChanged(int i) {
        // Slider values are offset by 50
        int i2 = i + 50;
        EditActivity activity = this.activity;
        // Each case records the value in a snapshot field and through a filter-state setter, then
        // re-renders; for example, a slider at -20 arrives here as 30. Ordinal 0, and any ordinal
        // above 8, leaves everything unchanged.
        switch (activity.currentAdjust.ordinal()) {
            case 1:
                activity.editSnapshot.brightness = i2;
                activity.filterState.setBrightness(i2);
                activity.applyFilterGroup();
                return;
            case 2:
                activity.editSnapshot.contrast = i2;
                activity.filterState.setContrast(i2);
                activity.applyFilterGroup();
                return;
            case 3:
                activity.editSnapshot.saturation = i2;
                activity.filterState.setSaturation(i2);
                activity.applyFilterGroup();
                return;
            case 4:
                activity.editSnapshot.vignette = i2;
                activity.filterState.setExposure(i2);
                activity.applyFilterGroup();
                return;
            case 5:
                activity.editSnapshot.highlights = i2;
                activity.filterState.setHighlights(i2);
                activity.applyFilterGroup();
                return;
            case 6:
                activity.editSnapshot.shadows = i2;
                activity.filterState.setShadows(i2);
                activity.applyFilterGroup();
                return;
            case 7:
                activity.editSnapshot.warmth = i2;
                activity.filterState.setWarmth(i2);
                activity.applyFilterGroup();
                return;
            case 8:
                activity.editSnapshot.sharpness = i2;
                activity.filterState.setSharpness(i2);
                activity.applyFilterGroup();
                return;
            default:
                return;
        }
    }
}
