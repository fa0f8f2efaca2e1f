/*
 * One seek bar listener class serves several screens, and the mode given at construction chooses
 * how the untyped target is cast and updated. Modes 0, 1 and 3 drive a brush on a drawing canvas:
 * dragging changes the brush size and cursor radius, and touching the bar shows the cursor until
 * release. Mode 2 records a blur amount that is applied only on release. Modes 4 and 5 forward
 * opacity and outline width from a fragment to the editor. Any other mode sets the intensity of
 * the currently chosen film filter.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.talrovan.magiceraser.activities.AIFillActivity;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.talrovan.magiceraser.views.AdjustSeekBarView;
import com.talrovan.magiceraser.views.RemoveCanvas;
import com.talrovan.magiceraser.views.editbackground.BGCutoutCanvas;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.aigenerate.OpacityFragment;
import app.aigenerate.OnOpacityChangeListener;
import app.aigenerate.OutlineFragment;
import app.aigenerate.OnOutlineChangeListener;
import app.editor.Sticker;
import app.filters.FilterType;
import app.ui2.OutlineTextView;
import app.ui2.SeekBarChangeCallback;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;

    public final Object target;

    public SeekBarProgressListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    private final void onBrushSizeChanged(SeekBar seekBar) {}

    private final void onBrushChanged(SeekBar seekBar) {}

    private final void onStrengthChanged(SeekBar seekBar) {}

    private final void onFilterChanged(SeekBar seekBar) {}

    private final void onOpacityChanged(SeekBar seekBar) {}

    private final void onIntensityChanged(SeekBar seekBar) {}

    private final void onRadiusChanged(SeekBar seekBar) {}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // The target is cast separately in each branch, so it must be of the type that its mode
        // expects.
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                AIFillActivity aIFillActivity = (AIFillActivity) obj;
                // The label shows the raw progress with a percent sign, so progress 42 reads
                // "42%".
                aIFillActivity.hintText.setText(String.format("%d%%", Integer.valueOf(i)));
                aIFillActivity.removeCanvas.setBrushSize(i);
                aIFillActivity.removeCanvas.setBrushSizeInt(i);
                // After both size setters, the radius the canvas derives is copied into
                // cursorRadius and the canvas is redrawn, keeping the drawn cursor the same size
                // as the brush.
                float originalBrushSize = aIFillActivity.removeCanvas.getBrushRadius();
                RemoveCanvas removeCanvas = aIFillActivity.removeCanvas;
                removeCanvas.cursorRadius = originalBrushSize;
                removeCanvas.invalidate();
                return;
            case 1:
                BGCutoutActivity activity = (BGCutoutActivity) obj;
                activity.sizeLabel.setText(String.format("%d%%", Integer.valueOf(i)));

                activity.canvas.setBrushSize(i);
                activity.canvas.setBrushSizeInt(i);
                // Same step for the cutout canvas: its derived radius becomes the cursor radius
                // before the redraw.
                float f = activity.canvas.getBrushRadius();

                BGCutoutCanvas canvas = activity.canvas;
                canvas.brushCursorRadius = f;
                canvas.invalidate();
                return;
            case 2:
                BGEditActivity activity2 = (BGEditActivity) obj;
                activity2.percentText.setText(String.format("%d%%", Integer.valueOf(i)));
                // Progress is stored as a fraction, so 50 becomes 0.5. Nothing is redrawn here;
                // the blur is applied on release.
                activity2.sliderProgress = ((float) i) / 100.0f;
                return;
            case 3:
                RemoveActivity removeActivity = (RemoveActivity) obj;
                removeActivity.brushSizeLabel.setText(String.format("%d%%", Integer.valueOf(i)));
                removeActivity.canvas.setBrushSize(i);
                removeActivity.canvas.setBrushSizeInt(i);
                float originalBrushSize2 = removeActivity.canvas.getBrushRadius();
                RemoveCanvas removeCanvas2 = removeActivity.canvas;
                removeCanvas2.cursorRadius = originalBrushSize2;
                removeCanvas2.invalidate();
                return;
            case 4:
                OpacityFragment opacityFragment = (OpacityFragment) obj;
                // This label keeps a space before the percent sign, so 42 shows as "42 %".
                opacityFragment.valueLabel.setText(i + " %");
                OnOpacityChangeListener listener = opacityFragment.listener;
                // The listener is taken to be the EditActivity; with no listener only the label
                // changes.
                if (listener != null) {
                    ((EditActivity) listener).onOpacityChanged(i);
                }
                return;
            case 5:
                OutlineFragment outlineFragment = (OutlineFragment) obj;
                outlineFragment.valueLabel.setText(i + " %");
                OnOutlineChangeListener listener2 = outlineFragment.listener;
                if (listener2 != null) {
                    EditActivity editActivity3 = (EditActivity) listener2;
                    Log.i("DrawingActivity", "onOutlineWidthChanged: " + i);
                    // With no selected item, or one whose view is not an OutlineTextView, only the
                    // label and the log change.
                    Sticker sticker = editActivity3.selectedItem;
                    if (sticker != null) {
                        View view = sticker.getView();
                        if (view instanceof OutlineTextView) {
                            ((OutlineTextView) view).setOutlineWidth(((float) i) * 0.2f);
                            editActivity3.selectedItem.offset = i;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                AdjustSeekBarView adjustSeekBarView = (AdjustSeekBarView) obj;
                adjustSeekBarView.progressText.setText(String.format("%d%%", Integer.valueOf(i)));
                SeekBarChangeCallback changeCallback = adjustSeekBarView.seekBarChangeListener;
                if (changeCallback != null) {
                    EditActivity editActivity = ((EditActivityCallbacks) changeCallback).activity;
                    // The ordinal of the current adjust option selects a filter type. Ordinals 9
                    // to 23 and 25 to 30 each map to one filter, and any other ordinal leaves
                    // every intensity unchanged. The raw progress is passed as the intensity.
                    switch (editActivity.currentAdjust.ordinal()) {
                        case 9:
                            editActivity.setFilterIntensity(FilterType.FastFilm, i);
                            break;
                        case 10:
                            editActivity.setFilterIntensity(FilterType.MoodyBlue, i);
                            break;
                        case 11:
                            editActivity.setFilterIntensity(FilterType.KodaChrome, i);
                            break;
                        case 12:
                            editActivity.setFilterIntensity(FilterType.MoodyStock, i);
                            break;
                        case 13:
                            editActivity.setFilterIntensity(FilterType.RoadRunner, i);
                            break;
                        case 14:
                            editActivity.setFilterIntensity(FilterType.AgfaUltra, i);
                            break;
                        case 15:
                            editActivity.setFilterIntensity(FilterType.Emulation, i);
                            break;
                        case 16:
                            editActivity.setFilterIntensity(FilterType.CineGrade, i);
                            break;
                        case 17:
                            editActivity.setFilterIntensity(FilterType.Shorey, i);
                            break;
                        case 18:
                            editActivity.setFilterIntensity(FilterType.VintageVibe, i);
                            break;
                        case 19:
                            editActivity.setFilterIntensity(FilterType.Brooklyn, i);
                            break;
                        case 20:
                            editActivity.setFilterIntensity(FilterType.Skyline, i);
                            break;
                        case 21:
                            editActivity.setFilterIntensity(FilterType.FilmRoll, i);
                            break;
                        case 22:
                            editActivity.setFilterIntensity(FilterType.StreetCrush, i);
                            break;
                        case 23:
                            editActivity.setFilterIntensity(FilterType.BoldFilm, i);
                            break;
                        case 25:
                            editActivity.setFilterIntensity(FilterType.Neopan, i);
                            break;
                        case 26:
                            editActivity.setFilterIntensity(FilterType.TravelFilm, i);
                            break;
                        case 27:
                            editActivity.setFilterIntensity(FilterType.MoodyAqua, i);
                            break;
                        case 28:
                            editActivity.setFilterIntensity(FilterType.HdrColor, i);
                            break;
                        case 29:
                            editActivity.setFilterIntensity(FilterType.Midnight, i);
                            break;
                        case 30:
                            editActivity.setFilterIntensity(FilterType.Reversai, i);
                            break;
                        default:
                            break;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        RemoveCanvas removeCanvas;
        Object obj = this.target;
        // Touching the bar makes the brush cursor visible on the canvas so its size can be seen
        // while dragging, and mode 0 also logs an analytics event. Mode 2 and modes above 3 do
        // nothing here.
        switch (this.mode) {
            case 0:
                AIFillActivity activity = (AIFillActivity) obj;
                FirebaseAnalytics.getInstance(activity).a(null, "fill_brush_size_change");

                activity.removeCanvas.showCursor = true;
                activity.removeCanvas.invalidate();
                return;

            case 1:
                BGCutoutCanvas canvas = ((BGCutoutActivity) obj).canvas;
                canvas.showBrushCursor = true;
                canvas.invalidate();
                return;

            case 2:
                return;

            case 3:
                removeCanvas = ((RemoveActivity) obj).canvas;
                // Mode 3 breaks out instead of returning so it reaches the shared cursor code
                // after the switch.
                break;

            default:
                return;
        }
        // Only the RemoveCanvas modes reach this point; every other mode returned inside the
        // switch.
        removeCanvas.showCursor = true;
        removeCanvas.invalidate();
        return;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        RemoveCanvas removeCanvas;
        Object obj = this.target;
        // Release hides the cursor again for the brush modes, sharing the code after the switch as
        // on touch.
        switch (this.mode) {
            case 0:
                removeCanvas = ((AIFillActivity) obj).removeCanvas;
                break;

            case 1:
                BGCutoutCanvas canvas = ((BGCutoutActivity) obj).canvas;
                canvas.showBrushCursor = false;
                canvas.invalidate();
                return;

            case 2:
                BGEditActivity activity = (BGEditActivity) obj;
                // The blur is applied once per release, not while dragging, and is scaled so that
                // progress 100 gives 10.0 and 50 gives 5.0.
                activity.editCanvas.applyBlur(activity.sliderProgress * 10.0f);
                return;

            case 3:
                removeCanvas = ((RemoveActivity) obj).canvas;
                break;

            default:
                return;
        }
        removeCanvas.showCursor = false;
        removeCanvas.invalidate();
        return;
    }
}
