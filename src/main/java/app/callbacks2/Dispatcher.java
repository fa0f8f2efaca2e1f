package app.callbacks2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIFiltersActivity;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.activities.ExpandActivity;
import com.talrovan.magiceraser.activities.SaveActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.BitmapListener;
import com.talrovan.magiceraser.utils.UriErrorListener;

import app.billing.LoadResultCallback;
import app.callbacks.ExpandClickListener;
import app.callbacks.ExpandRunnable;
import app.dispatch.DispatchRunnable;
import app.perf.TaskRunnable;
import app.ui2.EditActionListener;

import java.util.ArrayList;

/**
 * Holds a screen for a callback; the kind picks the job: 11 opens the save screen for the AI
 * filters result, 12 gives the background images catalog to the background editor's image list,
 * 13 applies or cancels the edit screen's text tool, 14 puts the loaded image on the expand
 * canvas.
 */
public final class Dispatcher implements UriErrorListener, BitmapListener, EditActionListener, LoadResultCallback {
    public final int kind;
    /**
     * The screen the kind acts on. nextHandler and owner name the same object.
     */
    public final Object target;
    public final Object nextHandler;
    public final Object owner;

    public Dispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.nextHandler = target;
        this.owner = target;
    }

    /**
     * Kind 11: the saved filter result goes to the save screen, which returns here on back.
     */
    @Override
    public void onUriReady(Uri uri) {
        AIFiltersActivity activity = (AIFiltersActivity) target;
        Intent intent = new Intent(activity, SaveActivity.class);
        intent.putExtra("data", uri);
        intent.putExtra("calling_activity", "AIFiltersActivity");
        activity.startActivity(intent);
    }

    /**
     * Kind 12: a catalog that failed to load leaves the editor's list with its two fixed entries.
     */
    @Override
    public void onError(Exception e) {
        if (kind == 12) {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, 12));
            return;
        }
        BaseUtils.showToast(R.string.unknown_error_please_try_later);
    }

    /**
     * Kind 12: the catalog groups are listed after the editor's onCreate has read its group name.
     */
    @Override
    public void onSuccess(ArrayList images) {
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(16, this, images));
    }

    /**
     * Kind 14: the image is fitted once the size panel has been measured, and the reverse (size
     * icon) and next (size label) buttons start working.
     */
    @Override
    public void onBitmap(Bitmap bitmap) {
        ExpandActivity activity = (ExpandActivity) target;
        activity.sizePanel.post(new ExpandRunnable(this, bitmap, 0));
        activity.sizeIcon.setOnClickListener(new ExpandClickListener(this, 0));
        activity.sizeLabel.setOnClickListener(new ExpandClickListener(this, 1));
    }

    @Override
    public void onFailure() {
        ExpandActivity activity = (ExpandActivity) target;
        BaseUtils.showToast(R.string.image_load_failed);
        activity.finish();
    }

    /**
     * Kind 13, the text tool's bar: the texts are committed and an undo step is recorded.
     */
    @Override
    public void onApply() {
        EditActivity activity = (EditActivity) target;
        EditActivity.commitTextItems(activity);
        activity.pushUndoState(2);
        closeTextTool(activity);
    }

    /**
     * Kind 13: texts not committed are dropped and the selected one gets its committed values back.
     */
    @Override
    public void onCancel() {
        closeTextTool((EditActivity) target);
    }

    private static void closeTextTool(EditActivity activity) {
        EditActivity.resetToolState(activity);
        // The next text starts at the text entry again.
        activity.overlayLayout.setVisibility(View.VISIBLE);
    }
}
