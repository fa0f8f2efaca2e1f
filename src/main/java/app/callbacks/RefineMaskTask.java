/*
 * Runnable with two unrelated jobs, chosen by which constructor built it. Kind 0 builds a
 * refine-mask ImageApiRequest from the activity's image id, three bitmaps and a prompt. It
 * attaches success and error callbacks that both carry the fourth bitmap, sets a retry policy,
 * enqueues the request on DelegateHolder's queue and logs an analytics event. Kind 1 passes its
 * stored values unchanged to d_2.a. Fields are typed Object and reused across kinds, so run casts
 * each one back to the type its constructor stored.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;

import app.billing.DelegateHolder;
import app.billing.ImageApiRequest;
import app.dispatch.ErrorCallback;
import app.dispatch2.MultiplexedCallback;
import com.talrovan.magiceraser.activities.BGCutoutActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.vungle.ads.internal.ui.d_2;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

public final class RefineMaskTask implements Runnable {
    /**
     * 0 when built by the BGCutoutActivity constructor and 1 when built by the other; run switches
     * on it.
     */
    public final int kind;

    public final Object target;
    public final Object maskA;
    public final Object maskB;
    public final Object maskC;
    public final String prompt;
    public final Object preview;

    /**
     * The last bitmap is stored in preview; run hands it to both callbacks and does not put it in
     * the request.
     */
    public RefineMaskTask(BGCutoutActivity target, Bitmap maskA, Bitmap maskB, Bitmap maskC, String prompt, Bitmap preview) {
        this.kind = 0;
        this.target = target;
        this.maskA = maskA;
        this.maskB = maskB;
        this.maskC = maskC;
        this.prompt = prompt;
        this.preview = preview;
    }

    /**
     * Argument order differs from field order: the prompt comes second and the WebView goes into
     * preview.
     */
    public RefineMaskTask(L5.g_2 target, String prompt, K6.v_2 maskA, Handler maskB, d_2 maskC, WebView preview) {
        this.kind = 1;
        this.target = target;
        this.prompt = prompt;
        this.maskA = maskA;
        this.maskB = maskB;
        this.maskC = maskC;
        this.preview = preview;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                BGCutoutActivity bgActivity = (BGCutoutActivity) this.target;
                Bitmap maskBitmap = (Bitmap) this.maskA;
                Bitmap displayBitmap = (Bitmap) this.maskB;
                Bitmap alphaBitmap = (Bitmap) this.maskC;
                Bitmap maskForServer = (Bitmap) this.preview;

                String imageId = bgActivity.imageId;
                // The success callback (multiplexed kind 11) and the error callback (kind 9) get
                // the same activity and mask bitmap; only the error callback also gets the prompt.
                MultiplexedCallback successCallback = new MultiplexedCallback(
                        11,
                        bgActivity,
                        maskForServer
                );
                String prompt = this.prompt;
                ErrorCallback errorCallback = new ErrorCallback(bgActivity, prompt, maskForServer, 9);
                Request request = new ImageApiRequest(
                        imageId,
                        maskBitmap,
                        displayBitmap,
                        alphaBitmap,
                        prompt,
                        successCallback,
                        errorCallback
                );
                // 15000 ms initial timeout, one retry, backoff 1.0; the retry timeout becomes
                // 15000 + 15000 × 1.0 = 30000 ms, so up to about 45 s passes before the error
                // callback runs.
                request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                DelegateHolder.getInstance().enqueue(request);
                // The event is logged once the request is queued, before any response arrives.
                FirebaseAnalytics.getInstance(bgActivity).a(null, "refine_mask_request");
                return;
            default:
                L5.g_2 streamWorkLifecycle = (L5.g_2) this.target;
                K6.v_2 config = (K6.v_2) this.maskA;
                Handler lifecycleCallback = (Handler) this.maskB;
                d_2 mraidCallback = (d_2) this.maskC;
                WebView webView = (WebView) this.preview;

                // The prompt field carries the String argument; the other values are cast back in
                // the order the kind-1 constructor received them.
                d_2.a(streamWorkLifecycle, this.prompt, config, lifecycleCallback, mraidCallback, webView);
        }
    }
}
