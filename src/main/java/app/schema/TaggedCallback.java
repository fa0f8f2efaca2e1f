package app.schema;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIGenerateResultActivity;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.activities.ExpandActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.talrovan.magiceraser.activities.SaveActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.BitmapResultListener;
import com.talrovan.magiceraser.utils.UriResultListener;

import java.io.IOException;
import java.util.ArrayList;

import app.billing.LoadResultCallback;
import app.dispatch.GlobalLayoutDispatcher;
import app.perf.TaskRunnable;

/**
 * One callback object shared by many jobs: kind picks the job and target is the object it works
 * on. Kind 22 carries the home fragment to the AI fill sheet. Kind 16 opens the AI result's saved
 * image in the expand screen, kind 19 the remove screen's saved image in the save screen, kind 17
 * takes the background catalog for the background home screen, and kind 18 the edit screen's
 * loaded image.
 */
public class TaggedCallback implements UriResultListener, BitmapResultListener, LoadResultCallback {
    public final Object target;
    public final int kind;

    public TaggedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onUriReady(Uri uri) {
        switch (kind) {
            case 16: {
                AIGenerateResultActivity activity = (AIGenerateResultActivity) target;
                Intent intent = new Intent(activity, ExpandActivity.class);
                intent.putExtra("data", uri);
                activity.startActivity(intent);
                break;
            }
            case 19: {
                RemoveActivity activity = (RemoveActivity) target;
                Intent intent = new Intent(activity, SaveActivity.class);
                intent.putExtra("data", uri);
                intent.putExtra("calling_activity", "RemoveActivity");
                activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onError2(IOException e) {
        BaseUtils.showSuccessToast(R.string.an_unexpected_error_occurred);
    }

    /**
     * Kind 18: the edit screen keeps the image and builds its lists, then sets up the preview once
     * it has been measured.
     */
    @Override
    public void onSuccess(Bitmap result) {
        EditActivity activity = (EditActivity) target;
        activity.onImageLoaded(result);
        activity.gpuPreview.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutDispatcher(this, 5));
    }

    /**
     * Kind 17: the background groups go to the background home screen.
     */
    @Override
    public void onSuccess(ArrayList images) {
        new TaskRunnable(18, this, images).run();
    }

    @Override
    public void onError(Exception e) {
        Log.e("TaggedCallback", "kind " + kind + " failed", e);
    }
}
