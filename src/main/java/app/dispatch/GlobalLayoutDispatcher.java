/*
 * Runs setup work for several screens, popups and a color picker after a view tree finishes a
 * layout pass, with mode picking how target is cast and handled. Most modes remove this listener
 * before acting, so their work runs on the first pass. Modes 3 and 5 stay registered until their
 * view has a measured height above zero. Modes 7, 8 and 10 never remove themselves and react on
 * every pass. Each caller must pair a mode with the matching target type, because a mismatch fails
 * at the cast.
 */
package app.dispatch;

import app.tasks.ExpandTaskHolder;

import app.schema.TaggedCallback;

import app.bundle.NotificationWrapper;

import app.filters.FilterType;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.talrovan.magiceraser.activities.AIFillActivity;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.skydoves.colorpickerview.ColorHsvPalette;
import com.skydoves.colorpickerview.preference.ColorPickerPreferenceManager;
import com.skydoves.colorpickerview.ColorPickerView;

import app.editor.ScaleParams;
import app.editor.AdjustParams;

import java.util.ArrayList;

import app.menu.ContextPopup;
import app.menu.DropdownPopup;
import app.menu.PopupItem;

import app.widget.AnchoredPopup;
import app.widget.ContextPanel;
import app.widget.SpinnerWidget;

import app.palette.ColorTask;

import app.dispatch3.MultiCallbackAdapter;

/**
 * Shared global layout listener; {@code mode} selects which kind of target
 * is handled once its layout pass completes.
 */
public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Values 0 to 10 each have a case, and any other value treats target as a ColorPickerView.
     */
    public final int mode;
    /**
     * For modes 1, 5 and 6 this is a wrapper whose field holds the activity. Other modes cast it
     * directly.
     */
    public final Object target;

    public GlobalLayoutDispatcher(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int mode = this.mode;
        // Loop counter, used only by mode 7.
        int index = 0;
        Object target = this.target;
        switch (mode) {
            case 0:
                ExpandableView expandableView = (ExpandableView) target;
                // Removed before expand so that later layout passes, including any caused by
                // expanding, do not expand again.
                expandableView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                expandableView.expand();
                return;
            case 1:
                // Copies the seek bar's current progress into both brush-size setters of the
                // canvas, once, after the canvas's first layout pass.
                NotificationWrapper notificationWrapper = (NotificationWrapper) target;
                ((AIFillActivity) notificationWrapper.value).removeCanvas.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ((AIFillActivity) notificationWrapper.value).removeCanvas.setBrushSize(((AIFillActivity) notificationWrapper.value).brushSizeSeekBar.getProgress());
                ((AIFillActivity) notificationWrapper.value).removeCanvas.setBrushSizeInt(((AIFillActivity) notificationWrapper.value).brushSizeSeekBar.getProgress());
                return;
            case 2:
                // Same steps as mode 1, with the activity as the target itself.
                BGCutoutActivity bGCutoutActivity = (BGCutoutActivity) target;
                bGCutoutActivity.canvas.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                bGCutoutActivity.canvas.setBrushSize(bGCutoutActivity.brushSizeSeekBar.getProgress());
                bGCutoutActivity.canvas.setBrushSizeInt(bGCutoutActivity.brushSizeSeekBar.getProgress());
                return;
            case 3:
                BackgroundHomeActivity backgroundHomeActivity = (BackgroundHomeActivity) target;
                // This listener stays registered through early passes that do nothing. It is
                // removed only when the layout is ready and the content has a height above zero,
                // so layoutPreview runs once.
                if (backgroundHomeActivity.isAlive() && backgroundHomeActivity.previewCard.getMeasuredHeight() > 0) {
                    backgroundHomeActivity.previewCard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    backgroundHomeActivity.layoutPreview();
                    return;
                }
                return;
            case 4:
                EditActivity editActivity = (EditActivity) target;
                editActivity.canvasLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Builds two ScaleParams from half the laid-out canvas size. For a 1080×1920
                // layout this gives (2, 960.0) from the height and (1, 540.0) from the width, and
                // the list replaces touchHandler.items.
                ArrayList arrayList = new ArrayList();
                arrayList.add(new ScaleParams(2, editActivity.canvasLayout.getHeight() / 2.0f));
                arrayList.add(new ScaleParams(1, editActivity.canvasLayout.getWidth() / 2.0f));
                editActivity.touchHandler.items = arrayList;
                return;
            case 5:
                EditActivity editActivity2 = (EditActivity) ((TaggedCallback) target).target;
                // Passes that occur before measurement return with the listener still attached, so
                // the setup waits for a real height.
                if (editActivity2.gpuPreview.getMeasuredHeight() <= 0) {
                    return;
                }
                editActivity2.gpuPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                editActivity2.gpuPreview.getMeasuredWidth();
                editActivity2.gpuPreview.getMeasuredHeight();
                // Shows the original bitmap, then resets the undo holder, both filter fields and
                // the AdjustParams baseline before pushUndoState, so the first pushed state
                // follows those resets. The three buttons then start at half alpha.
                editActivity2.setPreviewImage(editActivity2.gpuPreview, editActivity2.originalBitmap);
                editActivity2.undoManager = new ExpandTaskHolder(editActivity2);
                editActivity2.selectedFilter = FilterType.Original;
                editActivity2.currentFilter = FilterType.Original;
                editActivity2.baseSnapshot = new AdjustParams();
                editActivity2.pushUndoState(2);
                editActivity2.redoButton.setAlpha(0.5f);
                editActivity2.undoButton.setAlpha(0.5f);
                editActivity2.resetButton.setAlpha(0.5f);
                return;
            case 6:
                // Same as mode 1, with the activity held in the adapter's target field.
                MultiCallbackAdapter multiCallbackAdapter = (MultiCallbackAdapter) target;
                ((RemoveActivity) multiCallbackAdapter.target).canvas.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ((RemoveActivity) multiCallbackAdapter.target).canvas.setBrushSize(((RemoveActivity) multiCallbackAdapter.target).brushSizeSeekBar.getProgress());
                ((RemoveActivity) multiCallbackAdapter.target).canvas.setBrushSizeInt(((RemoveActivity) multiCallbackAdapter.target).brushSizeSeekBar.getProgress());
                return;
            case 7:
                DropdownPopup dropdownPopup = (DropdownPopup) target;
                ArrayList arrayList2 = dropdownPopup.popups;
                // Acts only while the dropdown is showing and its first item's panel is not
                // dismissed. The listener stays attached for later passes.
                if (dropdownPopup.isShowing() && arrayList2.size() > 0 && !((PopupItem) arrayList2.get(0)).panel.dismissed) {
                    View view = dropdownPopup.anchorView;
                    // A missing or hidden anchor dismisses the whole dropdown. Otherwise each
                    // item's panel is closed in list order.
                    if (view == null || !view.isShown()) {
                        dropdownPopup.dismiss();
                        return;
                    }
                    int size = arrayList2.size();
                    while (index < size) {
                        ((PopupItem) arrayList2.get(index)).panel.close();
                        index++;
                    }
                    return;
                }
                return;
            case 8:
                ContextPopup contextPopup = (ContextPopup) target;
                ContextPanel contextPanel = contextPopup.panel;
                // Single-panel form of mode 7: a hidden or missing anchor dismisses the popup, and
                // a shown anchor only closes the panel.
                if (contextPopup.isShowing() && !contextPanel.dismissed) {
                    View shownAnchor = contextPopup.anchorView;
                    if (shownAnchor != null && shownAnchor.isShown()) {
                        contextPanel.close();
                        return;
                    } else {
                        contextPopup.dismiss();
                        return;
                    }
                }
                return;
            case 9:
                SpinnerWidget spinnerWidget = (SpinnerWidget) target;
                // Text direction and alignment are pushed to popupHelper only while the internal
                // popup is closed. The listener is removed either way, once a non-null observer is
                // returned.
                if (!spinnerWidget.getInternalPopup().isShowing()) {
                    spinnerWidget.popupHelper.update(spinnerWidget.getTextDirection(), spinnerWidget.getTextAlignment());
                }
                ViewTreeObserver viewTreeObserver = spinnerWidget.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            case 10:
                AnchoredPopup anchoredPopup = (AnchoredPopup) target;
                View anchor = anchoredPopup.anchor;
                anchoredPopup.getClass();
                // Checked on every pass. A detached anchor dismisses before getGlobalVisibleRect
                // is called. An attached anchor with no visible area makes that call return false
                // and also dismisses. Otherwise the popup is repositioned and shown again.
                if (!anchor.isAttachedToWindow() || !anchor.getGlobalVisibleRect(anchoredPopup.visibleRect)) {
                    anchoredPopup.dismiss();
                    return;
                } else {
                    anchoredPopup.updatePosition();
                    anchoredPopup.show();
                    return;
                }
            default:
                // Reached for any mode above 10. The listener is removed first, and the parent
                // stops clipping so the picker can draw outside its own bounds.
                ColorPickerView colorPickerView = (ColorPickerView) target;
                colorPickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ColorPickerPreferenceManager appPreferences = ColorPickerPreferenceManager.getInstance(colorPickerView.getContext());
                if (colorPickerView.getParent() != null && (colorPickerView.getParent() instanceof ViewGroup)) {
                    ((ViewGroup) colorPickerView.getParent()).setClipChildren(false);
                }
                if (colorPickerView.getPreferenceName() != null) {
                    // Restore the saved color and selector position from preferences
                    appPreferences.getClass();
                    if (!(colorPickerView.getPreferenceName() == null)) {
                        String preferenceName = colorPickerView.getPreferenceName();
                        // -1 is the fallback when no color is stored. The saved selector position
                        // falls back to the picker center, computed from getWidth and
                        // getMeasuredHeight.
                        colorPickerView.setPureColor(appPreferences.getColor(preferenceName, -1));
                        Point point = new Point(colorPickerView.getWidth() / 2, colorPickerView.getMeasuredHeight() / 2);
                        int x = appPreferences.getSelectorPosition(preferenceName, point).x;
                        int y = appPreferences.getSelectorPosition(preferenceName, point).y;
                        // The picker's selected colour and point are private: setSelectorPoint
                        // sets them at the saved point, moves the selector and fires the listener.
                        colorPickerView.setSelectorPoint(x, y);
                    }
                    // Read again for the palette check. A stored -1 cannot be told apart from no
                    // stored color, so it skips the ColorTask, which is posted to run after this
                    // callback returns.
                    int storedColor = appPreferences.getColor(colorPickerView.getPreferenceName(), -1);
                    if (((android.widget.ImageView) colorPickerView.getChildAt(0)).getDrawable() instanceof ColorHsvPalette && storedColor != -1) {
                        colorPickerView.post(new ColorTask(colorPickerView, storedColor, 1));
                    }
                    return;
                }
                // No saved state: select the center of the picker
                int width = colorPickerView.getWidth() / 2;
                // For a 600×400 picker the center is (300, 200). Width comes from getWidth, while
                // height comes from getMeasuredHeight.
                int measuredHeight = colorPickerView.getMeasuredHeight() / 2;
                // Without a preference name nothing is read. setSelectorPoint maps the center point
                // before the color is taken at it.
                colorPickerView.setSelectorPoint(width, measuredHeight);
                return;
        }
    }
}
