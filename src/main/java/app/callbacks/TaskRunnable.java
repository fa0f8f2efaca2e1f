/*
 * Runs one of several jobs chosen by kind and hands results back through a Handler. Kind 0 loads
 * BGCutoutActivity's original and alpha bitmaps, posts either TaskRunner action 6 or
 * BGCutoutRunnable action 2, then shuts down its executor in a finally block. Kind 1 waits on two
 * Uri futures for BackgroundHomeActivity and posts BackgroundHomeRunnable action 0. Kinds 2 and 3
 * forward their arguments to Vungle methods, and any other kind awaits a Task result and passes it
 * to i4.h's a. Fields are untyped and reused, so each constructor's argument order must match the
 * casts in run.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import app.task.TaskRunner;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.vungle.ads.internal.protos.Sdk$SDKError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;

    /**
     * Fixes kind 1; the Bitmap goes into arg3 and the Handler into arg4, matching the casts in
     * case 1.
     */
    public TaskRunnable(BackgroundHomeActivity target, Future arg1, Future arg2, Bitmap arg3, Handler arg4) {
        this.kind = 1;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    // The fourth argument is stored in arg4 and the fifth in arg3.
    public TaskRunnable(Object target, Object arg1, Object arg2, Object arg4, Object arg3, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg4 = arg4;
        this.arg3 = arg3;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                BGCutoutActivity bgActivity = (BGCutoutActivity) this.target;
                Uri originalUri = (Uri) this.arg1;
                Uri alphaUri = (Uri) this.arg2;
                Handler handler = (Handler) this.arg4;
                // Because of the generic constructor's swap, its fourth argument (arg4) is the
                // Handler and its fifth (arg3) is the executor.
                ExecutorService executor = (ExecutorService) this.arg3;

                try {
                    Bitmap bitmap = ImageUtils.loadBitmap(originalUri);
                    bgActivity.originalBitmap = bitmap;
                    // The alpha bitmap is sized to the original's width and height, so it is
                    // loaded only after the first load succeeds.
                    Bitmap alphaBitmap = bgActivity.loadAlphaBitmap(
                            alphaUri,
                            bitmap.getWidth(),
                            bitmap.getHeight()
                    );
                    handler.post(new TaskRunner(bgActivity, bitmap, alphaBitmap, 6));
                } catch (Exception e) {
                    // Any exception while loading is reported by posting BGCutoutRunnable action 2,
                    // not rethrown.
                    handler.post(new BGCutoutRunnable(bgActivity, 2));
                } finally {
                    // The executor is shut down after this task whatever the outcome, so each load
                    // needs a fresh executor.
                    executor.shutdown();
                }

                return;
            case 1:
                BackgroundHomeActivity homeActivity = (BackgroundHomeActivity) this.target;
                Future<Uri> maskFuture = (Future) this.arg1;
                Future<Uri> modelMaskFuture = (Future) this.arg2;
                Bitmap originalBitmap = (Bitmap) this.arg3;
                Handler mainHandler = (Handler) this.arg4;

                try {
                    // Each get blocks until its future completes; maskFuture's result becomes
                    // maskUri and modelMaskFuture's becomes originalUri.
                    homeActivity.maskUri = (Uri) maskFuture.get();
                    homeActivity.originalUri = (Uri) modelMaskFuture.get();
                    homeActivity.maskBitmap = originalBitmap;
                    mainHandler.post(new BackgroundHomeRunnable(homeActivity, 0));
                    return;
                } catch (Exception e) {
                    // Any failure is rethrown as IllegalArgumentException without its cause, and
                    // nothing is posted to the handler.
                    throw new IllegalArgumentException("Failed to create cutout mask");
                }

            case 2:
                // arg4 is passed before arg3, which restores the generic constructor's original
                // fourth-then-fifth order.
                com.vungle.ads.l_2.a((Sdk$SDKError.b_2) this.target, (String) this.arg1, (String) this.arg2,
                        (String) this.arg4, (String) this.arg3);
                return;

            case 3:
                com.vungle.ads.internal.m_2.c((Context) this.target, (String) this.arg1,
                        (com.vungle.ads.internal.m_2) this.arg2, (com.vungle.ads.A_2) this.arg4, (c6.h) this.arg3);
                return;

            default:
                i4.h owner = (i4.h) this.target;
                TaskCompletionSource src = (TaskCompletionSource) this.arg1;
                Context ctx = (Context) this.arg2;
                i4.l_2 listener = (i4.l_2) this.arg4;
                o4.p_2 cb = (o4.p_2) this.arg3;
                try {
                    // Tasks.await blocks until src's task completes and throws
                    // IllegalStateException on the main thread, so this kind must run on a
                    // background thread.
                    owner.a(ctx, (h4.c_2) Tasks.await(src.getTask()), listener, cb);
                    return;
                } catch (InterruptedException | ExecutionException e) {
                    // An interrupt or a failed task is wrapped in a RuntimeException that keeps
                    // the original cause.
                    throw new RuntimeException(e);
                }
        }
    }
}
