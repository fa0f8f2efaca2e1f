package app.aigenerate;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.TaskRunnable;
import app.billing.BatchCallback;
import app.editing.BackgroundImageListener;
import com.talrovan.magiceraser.utils.BitmapListener;
import com.talrovan.magiceraser.views.editbackground.BGEditCanvas;

import java.util.ArrayList;

/**
 * One callback for several loads; kind picks the job. Kind 0 receives the style list of the AI
 * generate tab: the fetched styles replace the placeholders in the list the picker's adapter
 * shows, and a failure retries the fetch later (TaskRunnable kind 13). Kind 8 is the background
 * editor's image load (BGEditCanvas).
 */
public final class UriLoadCallback implements BatchCallback, BitmapListener {
    /**
     * Milliseconds before a failed style fetch is tried again.
     */
    public static final long RETRY_DELAY = 5000L;
    public final Object fragment;
    public final Object second;
    public final Object third;
    public final int kind;

    public UriLoadCallback(Object fragment, Object second, Object third, int kind) {
        this.fragment = fragment;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void onBatchReady(ArrayList results) {
        ImageGenerateFragment generator = (ImageGenerateFragment) fragment;
        if (!generator.isAdded()) {
            return;
        }

        ArrayList styles = (ArrayList) second;
        styles.clear();
        styles.addAll(results);
        ((RecyclerView.Adapter) third).notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        switch (kind) {
            case 0: {
                ImageGenerateFragment generator = (ImageGenerateFragment) fragment;
                Log.w("ImageGenerateFragment", "Loading the styles failed");
                // One retry is pending at a time; TaskRunnable kind 13 clears the flag and fetches.
                if (generator.isAdded() && !generator.requestInFlight) {
                    generator.requestInFlight = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 13), RETRY_DELAY);
                }
                break;
            }
            default: {
                BGEditCanvas canvas = (BGEditCanvas) fragment;
                if (second.equals(canvas.backgroundKey)) {
                    canvas.setLoading(false);
                }
                break;
            }
        }
    }

    /**
     * Kind 8: the image is shown only while its key is still the canvas's background key, so an
     * older load changes nothing.
     */
    @Override
    public void onBitmap(Bitmap bitmap) {
        BGEditCanvas canvas = (BGEditCanvas) fragment;
        ImageView backgroundView = canvas.backgroundView;
        if (!second.equals(canvas.backgroundKey) || backgroundView == null) {
            return;
        }

        backgroundView.setImageBitmap(bitmap);
        canvas.setLoading(false);
        BackgroundImageListener listener = canvas.backgroundLoadListener;
        if (listener != null && !canvas.applyingState) {
            listener.onBackgroundLoaded(bitmap);
        }
        canvas.invalidate();
    }
}
