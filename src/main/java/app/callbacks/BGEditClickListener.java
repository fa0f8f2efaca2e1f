/*
 * Handles clicks for several controls of BGEditActivity, and the action code given at construction
 * picks the branch. Code 0 resets the edit, 1 to 3 open the resize, colour and image panels, 4
 * cancels and 5 confirms the open panel, 6 exports, 7 undoes and any other code redoes. Opening a
 * panel stores 1, 4 or 5 in pendingTabSelection, and cases 4 and 5 map that value through
 * HashUtil.toMode to choose the panel to close. Undo history lives in the canvas's
 * UndoRedoManager: the top of undoStack is the state on screen, and redoStack holds states that
 * were undone.
 */
package app.callbacks;

import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import app.canvas.UndoRedoManager;
import app.editor.BackgroundImage;
import app.editor.ExportPreset;
import app.editor.LayerState;
import app.editor.ui.OptionAdapter;
import app.editor.ui.OptionListAdapter;
import x.HashUtil;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.views.editbackground.BGEditCanvas;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Stack;

public final class BGEditClickListener implements View.OnClickListener {
    public final int action;
    public final BGEditActivity activity;

    public BGEditClickListener(BGEditActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LayerState layerState = null;
        BGEditActivity activity = this.activity;
        switch (i) {
            case 0:
                // Reset reapplies the override background if one is set and returns the colour to
                // scrollPosition and the slider to zero. It then rebuilds the undo history from
                // initialState and sets both modes back to ORIGINAL.
                FirebaseAnalytics.getInstance(activity).a(null, "edit_bg_edit_reset_click");
                String string = activity.imageUrlOverride;
                if (string != null) {
                    activity.selectBackground(string, false);
                }
                activity.selectColor(activity.scrollPosition);
                activity.editCanvas.setBackgroundColor(activity.scrollPosition);
                activity.sliderProgress = 0.0f;
                activity.seekBar.setProgress(0);
                activity.hideLoadingPanel();
                BGEditCanvas myImageView = activity.editCanvas;
                UndoRedoManager undoRedoManager = myImageView.undoRedoManager;
                Stack<LayerState> stack = undoRedoManager.undoStack;
                // Clearing both stacks and pushing initialState leaves at most one entry, so
                // undo's size-above-one check finds nothing to undo. If initialState is null, the
                // undo stack stays empty and restoreState receives null.
                stack.clear();
                undoRedoManager.redoStack.clear();
                LayerState layerState2 = undoRedoManager.initialState;
                if (layerState2 != null) {
                    stack.push(layerState2);
                }
                myImageView.restoreState(undoRedoManager.initialState);
                activity.currentMode = ExportPreset.ORIGINAL;
                activity.defaultMode = ExportPreset.ORIGINAL;
                activity.updateUndoRedoButtons();
                return;
            case 1:
                FirebaseAnalytics.getInstance(activity).a(null, "edit_bg_edit_resize_click");
                // Records which panel is open so the cancel and done branches can close the right
                // one.
                activity.pendingTabSelection = 1;
                OptionAdapter adapter = activity.resizeAdapter;
                // selectPreset runs before adapter.selected is read for the scroll.
                adapter.selectPreset(activity.currentMode);
                activity.resizeRecycler.scrollToPosition(adapter.selected);
                activity.titleText.setText(activity.pendingImageUrl);
                activity.toggleResizePanel(true);
                // The bottom bars become INVISIBLE, not GONE, so they keep their layout space.
                // Cases 4 and 5 set them back to VISIBLE.
                activity.bottomBarLayout.setVisibility(View.INVISIBLE);
                activity.bottomControls.setVisibility(View.INVISIBLE);
                return;
            case 2:
                FirebaseAnalytics.getInstance(activity).a(null, "edit_bg_edit_color_click");
                activity.pendingTabSelection = 4;
                Pair<Integer, Integer> pair = activity.selectedColorPair;
                // Reapplies the committed colour, the second element of selectedColorPair, so the
                // panel opens on it.
                activity.selectColor(((Integer) pair.second).intValue());
                OptionAdapter adapter2 = activity.colorAdapter;
                int i7 = adapter2.selected;
                // The index is checked against the list size, so a negative or stale selection
                // skips the scroll instead of passing an out-of-range position.
                if (i7 >= 0 && i7 < adapter2.items.size()) {
                    activity.colorRecycler.scrollToPosition(i7);
                }
                activity.titleText.setText(R.string.bg_edit_title_color);
                activity.toggleColorPanel(true);
                activity.bottomBarLayout.setVisibility(View.INVISIBLE);
                activity.bottomControls.setVisibility(View.INVISIBLE);
                return;
            case 3:
                FirebaseAnalytics.getInstance(activity).a(null, "edit_bg_edit_image_click");
                activity.pendingTabSelection = 5;
                activity.selectBackground(activity.lastBgImage.thumbnailUrl, true);
                OptionListAdapter optionListAdapter = activity.imageAdapter;
                if (optionListAdapter != null) {
                    int i9 = optionListAdapter.selectedPosition;
                    if (i9 >= 0 && i9 < ((List) optionListAdapter.items).size()) {
                        activity.imageRecycler.scrollToPosition(i9);
                    }
                }
                activity.titleText.setText(R.string.bg_edit_title_image);
                activity.toggleImagePanel(true);
                activity.bottomBarLayout.setVisibility(View.INVISIBLE);
                activity.bottomControls.setVisibility(View.INVISIBLE);
                String str = activity.imageUrlOverride;
                // BG_IMAGE_NONE marks the no-image choice. Only that value hides the loading
                // panel; any other value, null included, makes the loading views visible.
                if (str != null && str.equals("BG_IMAGE_NONE")) {
                    activity.hideLoadingPanel();
                    return;
                }
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.loadingLayout.setVisibility(View.VISIBLE);
                return;
            case 4:
                // Cancel restores the bottom bars and closes the panel that pendingTabSelection
                // names. It puts back the committed colour and image, then redraws the canvas from
                // the top of the undo stack, which drops any unconfirmed preview.
                activity.bottomBarLayout.setVisibility(View.VISIBLE);
                activity.bottomControls.setVisibility(View.VISIBLE);
                activity.hideLoadingPanel();
                int tabSelection = activity.pendingTabSelection;
                if (HashUtil.toMode(tabSelection) == 0) {
                    activity.toggleResizePanel(false);
                } else if (HashUtil.toMode(tabSelection) == 3) {
                    activity.toggleColorPanel(false);
                } else if (HashUtil.toMode(tabSelection) == 4) {
                    activity.toggleImagePanel(false);
                }
                Pair<Integer, Integer> colorPair = activity.selectedColorPair;
                activity.selectColor(colorPair.second);
                OptionListAdapter imageAdapter = activity.imageAdapter;
                BackgroundImage backgroundImage = activity.lastBgImage;
                if (imageAdapter != null) {
                    imageAdapter.setSelectedItem(backgroundImage);
                }
                // The background is reloaded only when there is a committed image and both the
                // image list and the tab layout are populated. The image's uri is preferred, and
                // thumbnailUrl is used when uri is null.
                if (backgroundImage != null && !activity.imageItems.isEmpty() && activity.tabLayout.getTabCount() != 0) {
                    String thumbnailUrl = backgroundImage.thumbnailUrl;
                    Uri uri = backgroundImage.uri;
                    activity.selectBackground(uri != null ? uri.toString() : thumbnailUrl, true);
                }
                BGEditCanvas editCanvas = activity.editCanvas;
                if (editCanvas != null && editCanvas.getUndoRedoManager() != null) {
                    // If the undo stack is empty, layerState stays null and restoreState receives
                    // null.
                    Stack<LayerState> undoStack = editCanvas.undoRedoManager.undoStack;
                    if (!undoStack.isEmpty()) {
                        layerState = undoStack.peek();
                    }
                    editCanvas.restoreState(layerState);
                    return;
                }
                return;
            case 5:
                // Done commits the open panel's choice: defaultMode into currentMode,
                // initialColorPair into selectedColorPair, or selectedBgImage into lastBgImage. It
                // then records a new undo entry from the current thumbnail and mode.
                activity.bottomBarLayout.setVisibility(View.VISIBLE);
                activity.bottomControls.setVisibility(View.VISIBLE);
                activity.hideLoadingPanel();
                Bundle bundle = new Bundle();
                int i11 = activity.pendingTabSelection;
                if (HashUtil.toMode(i11) == 0) {
                    activity.currentMode = activity.defaultMode;
                    activity.toggleResizePanel(false);
                    // The size event carries the committed preset's enum name under the key size.
                    bundle.putString("size", activity.currentMode.name());
                    FirebaseAnalytics.getInstance(activity).a(bundle, "edit_bg_edit_resize_click_done");
                } else if (HashUtil.toMode(i11) == 3) {
                    // BgImageSelectListener stores a picked custom colour in initialColorPair, so
                    // that colour becomes committed here.
                    activity.selectedColorPair = activity.initialColorPair;
                    activity.toggleColorPanel(false);
                    FirebaseAnalytics.getInstance(activity).a(null, "edit_bg_edit_color_click_done");
                } else if (HashUtil.toMode(i11) == 4) {
                    activity.lastBgImage = activity.selectedBgImage;
                    activity.toggleImagePanel(false);
                    activity.updateUndoRedoButtons();
                    FirebaseAnalytics.getInstance(activity).a(null, "edit_bg_edit_image_click_done");
                }
                BGEditCanvas myImageView4 = activity.editCanvas;
                String str3 = activity.lastBgImage.thumbnailUrl;
                // An undo entry is pushed on every confirm, whatever panel was open and whether or
                // not anything changed.
                myImageView4.recordUndoState(str3, activity.currentMode);
                activity.updateUndoRedoButtons();
                return;
            case 6:
                FirebaseAnalytics.getInstance(activity).a(null, "edit_bg_edit_next_save");
                // Export runs only when requestWriteStoragePermission returns true; otherwise this
                // click does nothing more.
                if (BaseUtils.requestWriteStoragePermission(activity)) {
                    activity.exportImage();
                    return;
                }
                return;
            case 7:
                FirebaseAnalytics.getInstance(activity).a(null, "edit_bg_edit_undo_click");
                BGEditCanvas myImageView5 = activity.editCanvas;
                UndoRedoManager undoRedoManager2 = myImageView5.undoRedoManager;
                Stack<LayerState> stack3 = undoRedoManager2.undoStack;
                Stack<LayerState> stack4 = undoRedoManager2.redoStack;
                // Undo needs at least two entries so the base state is never popped. Example: undo
                // [A, B] with redo [] becomes undo [A] with redo [B], and A is restored. With only
                // [A], nothing moves and layerState stays null.
                if (stack3.size() > 1) {
                    LayerState popped = stack3.pop();
                    stack4.push(popped);
                    layerState = stack3.peek();
                }
                // restoreState is called even when layerState is null, and in that case the
                // colour, background and preset updates below are skipped.
                myImageView5.restoreState(layerState);
                if (layerState != null) {
                    // The entry's zIndex is passed as the colour and its label as the background.
                    // Its preset then becomes both the default mode and the current mode.
                    activity.selectColor(layerState.zIndex);
                    activity.selectBackground(layerState.label, false);
                    ExportPreset exportPreset = layerState.preset;
                    OptionAdapter optionAdapter = activity.resizeAdapter;
                    if (optionAdapter != null && activity.resizeRecycler != null) {
                        activity.defaultMode = exportPreset;
                        activity.currentMode = exportPreset;
                        optionAdapter.selectPreset(exportPreset);
                        // BGEditActionTask with code 1 is posted to the resize list rather than
                        // run inline, so it runs after the current main-thread message finishes.
                        activity.resizeRecycler.post(new BGEditActionTask(activity, 1));
                    }
                }
                activity.updateUndoRedoButtons();
                return;
            default:
                FirebaseAnalytics.getInstance(activity).a(null, "edit_bg_edit_redo_click");
                BGEditCanvas myImageView6 = activity.editCanvas;
                UndoRedoManager undoRedoManager3 = myImageView6.undoRedoManager;
                Stack<LayerState> stack5 = undoRedoManager3.undoStack;
                Stack<LayerState> stack6 = undoRedoManager3.redoStack;
                // Redo moves the newest undone entry back onto the undo stack. Example: redo [B]
                // with undo [A] becomes undo [A, B], and B is restored. An empty redo stack leaves
                // layerState null.
                if (!stack6.isEmpty()) {
                    layerState = stack6.pop();
                    stack5.push(layerState);
                }
                myImageView6.restoreState(layerState);
                if (layerState != null) {
                    // As in undo, the colour, background and preset are taken from the restored
                    // entry.
                    activity.selectColor(layerState.zIndex);
                    activity.selectBackground(layerState.label, false);
                    ExportPreset exportPreset2 = layerState.preset;
                    OptionAdapter optionAdapter2 = activity.resizeAdapter;
                    if (optionAdapter2 != null && activity.resizeRecycler != null) {
                        activity.defaultMode = exportPreset2;
                        activity.currentMode = exportPreset2;
                        optionAdapter2.selectPreset(exportPreset2);
                        activity.resizeRecycler.post(new BGEditActionTask(activity, 1));
                    }
                }
                activity.updateUndoRedoButtons();
                return;
        }
    }
}
