/*
 * Serves RemoveActivity in four roles, selected by a kind code: Volley response listener, Volley
 * error listener, ChoiceDialog result callback and LiveData observer. Responses drive the
 * activity's processingState. An upload result stores the image id and resumes a pending inpaint
 * (state 3) or detection (state 4). A loaded image or a finalized mask sets state back to 1 and
 * updates the canvas. Errors may show a ChoiceDialog, passing a new instance of this class with
 * kind 5 or 6 to it; its onResult restarts inpaint or upload. The observer keeps auto mode, the
 * inpaint switch and the purchase sheet in step with subscription status.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.billing.BillingManager;
import app.editor.ExportBitmap;
import app.editor.LabelHolder;
import app.editor.NamedBitmap;
import app.ui.ChoiceDialog;
import app.ui.ResultCallback;
import app.ui2.BitmapHolder;
import com.android.volley.VolleyError;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.views.RemoveCanvas;

import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

public final class RemoveActivityCallback implements com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener, ResultCallback, androidx.lifecycle.Observer {
    public final int kind;
    public final RemoveActivity activity;

    public RemoveActivityCallback(RemoveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kind 0 expects a LabelHolder, kind 2 a NamedBitmap, and every other kind an ExportBitmap; a
     * mismatched object fails the cast.
     */
    public final void onResponse(Object obj) {
        switch (this.kind) {
            case 0:
                LabelHolder imageIdResult = (LabelHolder) obj;
                int state = RemoveActivity.DEFAULT_STATE;
                RemoveActivity removeActivity = this.activity;
                // The id goes onto the canvas first; the state then decides whether a queued
                // action is resumed.
                removeActivity.canvas.setImageId(imageIdResult.value);
                int processingState = removeActivity.processingState;
                // State 3 resumes requestInpaint, state 4 resumes requestDetection with the stored
                // pendingRegions, and any other state becomes 1.
                if (processingState == 3) {
                    removeActivity.requestInpaint();
                } else if (processingState == 4) {
                    removeActivity.requestDetection(removeActivity.pendingRegions);
                } else {
                    removeActivity.processingState = 1;
                }
                return;
            case 2:
                NamedBitmap processedResult = (NamedBitmap) obj;
                RemoveActivity loadedActivity = this.activity;
                loadedActivity.processingState = 1;
                Bitmap loadedBitmap = processedResult.bitmap;
                loadedActivity.canvas.loadImage(processedResult.label, loadedBitmap);
                loadedActivity.helpLabel.setVisibility(View.INVISIBLE);
                loadedActivity.updateUndoRedoState();
                loadedActivity.stopLoadingAnimation();
                // After a new image loads, the erase container is dimmed to 0.4; the mask-finalize
                // branch below restores it to 1.0 when a mask exists.
                loadedActivity.eraseContainer.setAlpha(0.4f);
                String status = (String) BillingManager.getInstance().subscriptionStatus.getValue();
                boolean isSubscribed = true;
                // Only these two exact strings count as unsubscribed; a null or any other status
                // leaves isSubscribed true.
                if ("no_subscription".equals(status) || "unknown_subscription".equals(status)) {
                    isSubscribed = false;
                }
                if (loadedActivity.inpaintRequested && !isSubscribed) {
                    // The window flag is applied only when an inpaint was requested and the status
                    // is one of the two unsubscribed values.
                    loadedActivity.getWindow().setFlags(8192, 8192);
                }
                return;
            default:
                ExportBitmap maskFinalizeResult = (ExportBitmap) obj;
                RemoveActivity maskActivity = this.activity;
                maskActivity.processingState = 1;
                Bitmap overlay = maskFinalizeResult.bitmap;
                RemoveCanvas sourceCanvas = maskActivity.canvas;
                Bitmap maskBitmap = sourceCanvas.getMaskBitmap();
                // The returned overlay is drawn onto a mutable copy of the current mask, so
                // earlier mask strokes remain beneath it.
                Bitmap mergedMask = maskBitmap.copy(maskBitmap.getConfig(), true);
                new Canvas(mergedMask).drawBitmap(overlay, 0.0f, 0.0f, null);
                RemoveCanvas removeCanvas = maskActivity.canvas;
                // Undo history is capped at 20: with 20 entries the oldest is removed, leaving 19,
                // and appending the current mask brings it back to 20.
                while (removeCanvas.undoMasks.size() >= 20) {
                    removeCanvas.undoMasks.removeFirst();
                }
                removeCanvas.undoMasks.addLast(removeCanvas.maskState);
                // The merged bitmap becomes the live mask. maskCanvas is rebuilt on it so later
                // strokes draw into the new bitmap, and maskBeforeStroke is refreshed from it.
                removeCanvas.maskState = new BitmapHolder(mergedMask);
                BitmapHolder bitmapHolder = removeCanvas.maskState;
                removeCanvas.maskCanvas = new Canvas(bitmapHolder.bitmap);
                removeCanvas.maskBeforeStroke = Bitmap.createBitmap(removeCanvas.maskState.bitmap);
                // A new edit discards every redo entry, for images as well as masks.
                removeCanvas.redoImages.clear();
                removeCanvas.redoMasks.clear();
                removeCanvas.invalidate();
                RemoveCanvas pointsCanvas = maskActivity.canvas;
                // Detected points are cleared once their mask is merged; a null list is left
                // untouched.
                ArrayList arrayList = pointsCanvas.detectedPoints;
                if (arrayList != null) {
                    arrayList.clear();
                    pointsCanvas.invalidate();
                }
                maskActivity.canvas.invalidate();
                // An empty mask hides the help label and leaves the container's alpha alone; a
                // non-empty mask shows the label and makes the container fully opaque.
                if (maskActivity.canvas.isMaskEmpty()) {
                    maskActivity.helpLabel.setVisibility(View.INVISIBLE);
                } else {
                    maskActivity.helpLabel.setVisibility(View.VISIBLE);
                    maskActivity.eraseContainer.setAlpha(1.0f);
                }
                maskActivity.updateUndoRedoState();
                maskActivity.stopLoadingAnimation();
                return;
        }
    }

    /**
     * Kind 1 handles failures that may leave an action waiting. Every other kind retries upload on
     * HTTP 400 and otherwise offers a dialog whose kind-5 callback retries inpaint.
     */
    public final void onErrorResponse(VolleyError error) {
        switch (this.kind) {
            case 1:
                RemoveActivity removeActivity = this.activity;
                int currentState = removeActivity.processingState;
                // Only in states 3 or 4 is the user told of the failure; in any other state the
                // state just becomes 1.
                if (currentState == 3 || currentState == 4) {
                    // An SSL handshake cause gets a toast instead of the dialog; no dialog is
                    // shown on a finishing activity; the loading animation stops either way.
                    if (error.getCause() instanceof SSLHandshakeException) {
                        BaseUtils.showToast(R.string.network_error_message);
                    } else if (!removeActivity.isFinishing()) {
                        new ChoiceDialog(removeActivity, new RemoveActivityCallback(removeActivity, 6)).show();
                    }
                    removeActivity.stopLoadingAnimation();
                    return;
                }
                removeActivity.processingState = 1;
                return;
            default:
                int state = RemoveActivity.DEFAULT_STATE;
                com.android.volley.NetworkResponse response = error.networkResponse;
                // A 400 response starts a fresh upload and leaves the animation running. A null
                // networkResponse, as with a Volley timeout, falls through to the dialog path.
                if (response != null && response.statusCode == 400) {
                    this.activity.requestUpload();
                    return;
                }
                RemoveActivity failedActivity = this.activity;
                failedActivity.stopLoadingAnimation();
                if (!failedActivity.isFinishing()) {
                    new ChoiceDialog(failedActivity, new RemoveActivityCallback(failedActivity, 5)).show();
                    return;
                }
                return;
        }
    }

    /**
     * Only a result whose HashUtil ordinal is 0 acts; anything else is ignored. Kind 5 retries
     * inpaint and any other kind retries upload, each restarting the loading animation first.
     */
    public final void onResult(int result) {
        int state = RemoveActivity.DEFAULT_STATE;
        if (x.HashUtil.ordinal(result) == 0) {
            RemoveActivity removeActivity = this.activity;
            switch (this.kind) {
                case 5:
                    removeActivity.startLoadingAnimation();
                    removeActivity.requestInpaint();
                    return;
                default:
                    removeActivity.startLoadingAnimation();
                    removeActivity.requestUpload();
                    return;
            }
        }
    }

    public final void onChanged(Object obj) {
        switch (this.kind) {
            default:
                // The emitted String is cast but not read; subscription state is read through
                // BaseUtils instead.
                String str = (String) obj;
                int state = RemoveActivity.DEFAULT_STATE;
                RemoveActivity removeActivity = this.activity;
                // Without a subscription, autoMode mirrors shouldShowRatingPrompt. With one,
                // autoMode is cleared, the switch is turned on and a visible purchase sheet is
                // dismissed.
                if (!BaseUtils.hasActiveSubscription()) {
                    removeActivity.autoMode = AppPreferences.getInstance().shouldShowRatingPrompt();
                    return;
                }
                removeActivity.autoMode = false;
                removeActivity.inpaintSwitch.setChecked(true);
                Fragment purchaseSheet = removeActivity.requestHandler;
                // The null and isVisible checks skip dismiss when no sheet was created or it is no
                // longer showing.
                if (purchaseSheet != null && purchaseSheet.isVisible()) {
                    removeActivity.requestHandler.dismiss();
                    return;
                }
                return;
        }
    }
}
