/*
 * One click listener serves several buttons of the enhance screen, and the mode given at
 * construction picks its action. Mode 0 logs an event and sends the canvas's upscaled image off
 * for asynchronous processing. The other modes restart enhancement with one of the three option
 * flags flipped. They read the current flags from the activity, so only that one flag changes.
 */
package app.callbacks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.talrovan.magiceraser.activities.BillingActivity;
import com.talrovan.magiceraser.activities.EnhanceActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.billing.DelegateHolder;
import app.callbacks2.ActionRouter;

public final class EnhanceClickListener implements View.OnClickListener {

    public final int mode;
    public final ActionRouter holder;

    public EnhanceClickListener(ActionRouter actionRouter, int i) {
        this.mode = i;
        this.holder = actionRouter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ActionRouter actionRouter = this.holder;
                EnhanceActivity x0 = (EnhanceActivity) actionRouter.originScreen;
                FirebaseAnalytics.getInstance(x0).a(null, "enhance_quality_next_click");
                Bitmap upscaledImage = x0.canvas.getUpscaledImage();
                // The processed bitmap is delivered to a DelegateHolder built around the same
                // router.
                ImageUtils.processBitmapAsync(upscaledImage, new DelegateHolder(actionRouter, 15));
                return;

            case 1:
                EnhanceActivity activity = (EnhanceActivity) this.holder.originScreen;
                // Only the HD toggle is gated: without an active subscription the billing screen
                // opens and the flags stay as they are.
                if (BaseUtils.hasActiveSubscription()) {
                    EnhanceActivity.startEnhance(activity, !activity.hdEnabled, activity.enhanceFace, activity.enhanceColor);
                } else {
                    activity.startActivity(new Intent(activity, BillingActivity.class));
                }
                return;

            case 2:
                EnhanceActivity activity2 = (EnhanceActivity) this.holder.originScreen;
                EnhanceActivity.startEnhance(activity2, activity2.hdEnabled, !activity2.enhanceFace, activity2.enhanceColor);
                return;

            // Every mode other than 0, 1 and 2 lands here and flips the colour flag.
            default:
                EnhanceActivity activity3 = (EnhanceActivity) this.holder.originScreen;
                EnhanceActivity.startEnhance(activity3, activity3.hdEnabled, activity3.enhanceFace, !activity3.enhanceColor);
                return;
        }
    }
}
