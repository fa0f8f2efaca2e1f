/*
 * Routes clicks on the AI generation result screen using the action code given at construction.
 * Every branch first hands an event name to FirebaseAnalytics. Code 0 re-runs the image request
 * when request data exists and, for non-subscribers, shows and reloads a rewarded ad. Code 1 may
 * prompt for a rating or start the in-app review flow, then saves the result bitmap. Codes 2 to 5
 * each pass the result bitmap to ImageUtils.processBitmapAsync with a different callback wrapper,
 * and any other code opens a feedback dialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.bundle.NotificationWrapper;
import app.billing.AdManager;
import app.dispatch2.MultiplexedCallback;
import app.dispatch3.MultiCallbackAdapter;
import app.holder.TaggedWrapper;
import app.schema.TaggedCallback;
import app.ui.FeedbackDialog;
import app.ui.RatingDialog;
import com.talrovan.magiceraser.activities.AIGenerateResultActivity;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import app.visibility.VisibilityAction;

public final class AIGenerateResultClickListener implements View.OnClickListener{
    public final AIGenerateResultActivity activity;
    /**
     * Selects the branch in onClick; codes 0 to 5 have their own branch and every other value
     * falls to the feedback branch.
     */
    public final int action;

    public AIGenerateResultClickListener(AIGenerateResultActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                FirebaseAnalytics.getInstance(activity).a(null, "ai_generate_result_re_generate_click");
                if (activity.requestData != null) {
                    activity.startImagenRequest();
                    if (!BaseUtils.hasActiveSubscription()) {
                        // The rewarded ad is shown only without an active subscription, and
                        // loadRewardedAd is called right after showing it.
                        AdManager.getInstance().showRewardedAd(activity);
                        AdManager.getInstance().loadRewardedAd();
                    }
                }
            }
            case 1 -> {
                FirebaseAnalytics.getInstance(activity).a(null, "ai_generate_result_save_click");
                // The rating dialog and the review flow exclude each other on a single click, with
                // the dialog taking precedence; saving runs after either one, or after neither.
                if (AppPreferences.getInstance().shouldShowRatingPrompt()) {
                    // Prevents showing a dialog on an activity that is finishing or already
                    // destroyed.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        Dialog dialog = new RatingDialog(activity);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else if (AppPreferences.getInstance().prefs.getInt("rating_stars_3", -1) == 5) {
                    // Five-star raters get the in-app review flow
                    Context applicationContext = activity.getApplicationContext();
                    // Falls back to the activity itself when no application context is returned.
                    Context context = applicationContext == null ? activity : applicationContext;
                    ReviewManager reviewManager = ReviewManagerFactory.create(context);
                    // The completed review-flow request is handed to MultiplexedCallback along
                    // with the activity and the ReviewManager.
                    reviewManager.requestReviewFlow().addOnCompleteListener(new MultiplexedCallback(10, activity, reviewManager));
                }
                Bitmap resultBitmap = activity.resultBitmap;
                // Because of the && order, the permission check is only made when a result bitmap
                // exists, and saving needs both conditions to pass.
                if (resultBitmap != null && BaseUtils.requestWriteStoragePermission(activity)) {
                    ImageUtils.compressBitmapAsync(resultBitmap, new VisibilityAction());
                }
            }
            case 2 -> {
                FirebaseAnalytics.getInstance(activity).a(null, "ai_generate_result_remove_click");
                // Each tool branch from here on does nothing when no result bitmap exists yet.
                Bitmap resultBitmap = activity.resultBitmap;
                if (resultBitmap != null) {
                    ImageUtils.processBitmapAsync(resultBitmap, new NotificationWrapper(activity, 17));
                }
            }
            case 3 -> {
                FirebaseAnalytics.getInstance(activity).a(null, "ai_generate_result_enhance_click");
                Bitmap resultBitmap = activity.resultBitmap;
                if (resultBitmap != null) {
                    ImageUtils.processBitmapAsync(resultBitmap, new MultiCallbackAdapter(activity, 14));
                }
            }
            case 4 -> {
                FirebaseAnalytics.getInstance(activity).a(null, "ai_generate_result_expand_click");
                Bitmap resultBitmap = activity.resultBitmap;
                if (resultBitmap != null) {
                    ImageUtils.processBitmapAsync(resultBitmap, new TaggedCallback(activity, 16));
                }
            }
            case 5 -> {
                FirebaseAnalytics.getInstance(activity).a(null, "ai_generate_result_background_click");
                Bitmap resultBitmap = activity.resultBitmap;
                if (resultBitmap != null) {
                    ImageUtils.processBitmapAsync(resultBitmap, new TaggedWrapper(activity, 13));
                }
            }
            default -> {
                FirebaseAnalytics.getInstance(activity).a(null, "ai_generate_result_flag_click");
                // Any action code outside 0 to 5 opens this dialog, created with argument 1.
                FeedbackDialog feedbackDialog = new FeedbackDialog(activity, 1);
                feedbackDialog.show();
            }
        }
    }
}
