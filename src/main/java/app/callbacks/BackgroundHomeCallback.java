/*
 * Drives the background-change screen through four kinds of events. A dialog choice either retries
 * the cutout request or leaves. A network response turns the returned image's alpha into a mask
 * and starts two background tasks plus a follow-up runnable. A network error hides the spinner and
 * shows the choice dialog, whose listener is a new instance with mode 2, so its result comes back
 * through onResult. A gallery result applies the picked image as the new background.
 */
package app.callbacks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.editor.LabeledBitmap;
import app.imaging.BitmapTask;
import app.loading.ActivityTask;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.ui.ChoiceDialog;
import app.ui.ResultCallback;
import x.HashUtil;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BackgroundHomeCallback implements ResultCallback, ActivityResultCallback, Response.Listener, Response.ErrorListener {
    public final int mode;
    public final BackgroundHomeActivity activity;

    public BackgroundHomeCallback(BackgroundHomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        int defaultState = BackgroundHomeActivity.DEFAULT_VALUE;
        // Ordinal 0 shows the spinner and asks for the cutout again, but only while the activity
        // is neither finishing nor destroyed; ordinal 1 closes the screen; any other value does
        // nothing.
        switch (HashUtil.ordinal(result)) {
            case 0:
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    this.activity.showLoading();
                    this.activity.requestCutout();
                    return;
                }
                return;
            case 1:
                this.activity.finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onResponse(Object obj) {
        LabeledBitmap result = (LabeledBitmap) obj;
        int defaultState = BackgroundHomeActivity.DEFAULT_VALUE;
        if (this.activity.isAlive()) {
            Bitmap source = result.bitmap;
            // Copy the result's alpha channel into a mask bitmap
            Bitmap createBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ALPHA_8);
            Paint paint = new Paint();
            paint.setColor(0xFF000000);
            // SRC mode replaces the mask's pixels instead of blending with them, so each mask
            // pixel takes the source pixel's alpha unchanged.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            new Canvas(createBitmap).drawBitmap(source, 0.0f, 0.0f, paint);
            BackgroundHomeActivity backgroundHomeActivity = this.activity;
            backgroundHomeActivity.imageId = result.label;
            // The pool has two threads for three tasks, so the TaskRunnable starts only after one
            // of the first two has finished. Calling shutdown lets every queued task complete but
            // accepts no new ones.
            ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(2);
            // The handler is bound to the main looper, which gives the pool task a way back to the
            // UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            Future submit = newFixedThreadPool.submit(new BitmapTask(1, backgroundHomeActivity, createBitmap));
            Future submit2 = newFixedThreadPool.submit(new ActivityTask(this.activity, 5));
            newFixedThreadPool.execute(new TaskRunnable(backgroundHomeActivity, submit, submit2, createBitmap, handler));
            newFixedThreadPool.shutdown();
        }
    }

    @Override
    public void onErrorResponse(VolleyError errorResult) {
        int defaultState = BackgroundHomeActivity.DEFAULT_VALUE;
        this.activity.hideLoading();
        if (!this.activity.isFinishing()) {
            new ChoiceDialog(this.activity, new BackgroundHomeCallback(this.activity, 2)).show();
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        int defaultState = BackgroundHomeActivity.DEFAULT_VALUE;
        // -1 is Activity.RESULT_OK; a cancelled pick, or one without intent data, changes nothing
        // and logs nothing.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            if (data != null) {
                Uri uri = (Uri) data.getParcelableExtra("data");
                if (uri != null) {
                    BackgroundHomeActivity backgroundHomeActivity = this.activity;
                    // The picked URI's string fills both image arguments, while the original, mask
                    // and size come from the activity's current fields.
                    backgroundHomeActivity.applyBackground(backgroundHomeActivity.originalUri, backgroundHomeActivity.maskUri,
                            backgroundHomeActivity.originalWidth, backgroundHomeActivity.originalHeight, 0.0f, 0,
                            uri.toString(), uri.toString(), false);
                    return;
                }
                Log.w("BackgroundHome", "Gallery returned OK but image URI was null.");
            }
        }
    }
}
