package app.editing;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.task.TaskRunner;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talrovan.magiceraser.views.editbackground.BGEditCanvas;

/**
 * Glide target for a background thumbnail of BGEditCanvas. The loaded bitmap is applied by
 * TaskRunner kind 26 (kind 0 here) or 27 (any other kind), which drop it when the canvas has moved
 * on to another key.
 */
public final class BackgroundLoadTask extends CustomTarget<Bitmap> {
    public final BGEditCanvas canvas;
    public final String key;
    public final int kind;

    public BackgroundLoadTask(BGEditCanvas canvas, String key, int kind) {
        this.canvas = canvas;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        new TaskRunner(this, key, resource, kind == 0 ? 26 : 27).run();
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        // Only the newest request may clear the loading state.
        if (key.equals(canvas.backgroundKey)) {
            canvas.setLoading(false);
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
