/*
 * Receives a Throwable from Lottie and hides one of RemoveActivity's loading animations. Kind 0
 * hides the detection animation and any other kind hides the inpaint animation. The Throwable is
 * cast but never inspected.
 */
package app.callbacks;

import android.view.View;

import com.talrovan.magiceraser.activities.RemoveActivity;
import com.airbnb.lottie.LottieListener;

public final class ProgressHider implements LottieListener {
    public final int kind;
    public final RemoveActivity activity;

    public ProgressHider(RemoveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onResult(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable detectError = (Throwable) obj;
                this.activity.detectAnimation.setVisibility(View.GONE);
                return;
            default:
                Throwable inpaintError = (Throwable) obj;
                this.activity.inpaintAnimation.setVisibility(View.GONE);
                return;
        }
    }
}
