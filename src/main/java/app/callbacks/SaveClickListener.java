/*
 * Handles the buttons on the save screen, with behavior picked by the action code given at
 * construction. Code 0 shares the saved JPEG through any app. Codes 7 to 9 and the default share
 * it to one app package after checking that the package is installed. Codes 1 to 4 return to home
 * and open an editing tool on the saved image, 5 starts a new image through the gallery, and 6
 * opens billing over home. The share and tool branches read the image from savedUri.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;
import com.talrovan.magiceraser.activities.BillingActivity;
import com.talrovan.magiceraser.activities.EnhanceActivity;
import com.talrovan.magiceraser.activities.ExpandActivity;
import com.talrovan.magiceraser.activities.GalleryActivity;
import com.talrovan.magiceraser.activities.HomeActivity;
import com.talrovan.magiceraser.activities.RemoveActivity;
import com.talrovan.magiceraser.activities.SaveActivity;
import com.talrovan.magiceraser.utils.ToolConfigManager;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class SaveClickListener implements View.OnClickListener {
    /**
     * The button code, 0 to 9; any other value takes the default share branch.
     */
    public final int action;
    public final SaveActivity activity;

    public SaveClickListener(SaveActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: // share
                {
                    // ACTION_SEND with EXTRA_STREAM carries the image as a URI.
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it, and the
                    // chooser offers every app that handles image/jpeg.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, activity.savedUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
                    return;
                }
            case 1: // remove objects tool
                {
                    FirebaseAnalytics.getInstance(activity).a(null, "saved_remove_objects_click");
                    // Home starts first with FLAG_ACTIVITY_CLEAR_TOP. If home is already in the
                    // task, the activities above it are finished, so the tool opened next sits
                    // directly on home and Back returns there. Cases 2 to 4 repeat this pattern.
                    Intent homeIntent = new Intent(activity, HomeActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(homeIntent);
                    Intent toolIntent = new Intent(activity, RemoveActivity.class);
                    // The tool receives the saved image's Uri under the "data" extra.
                    toolIntent.putExtra("data", activity.savedUri);
                    activity.startActivity(toolIntent);
                    return;
                }
            case 2: // enhance tool
                {
                    FirebaseAnalytics.getInstance(activity).a(null, "saved_enhance_quality_click");
                    Intent homeIntent = new Intent(activity, HomeActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(homeIntent);
                    Intent toolIntent = new Intent(activity, EnhanceActivity.class);
                    toolIntent.putExtra("data", activity.savedUri);
                    activity.startActivity(toolIntent);
                    return;
                }
            case 3: // background removal tool
                {
                    FirebaseAnalytics.getInstance(activity).a(null, "saved_remove_bg_click");
                    Intent homeIntent = new Intent(activity, HomeActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(homeIntent);
                    Intent toolIntent = new Intent(activity, BackgroundHomeActivity.class);
                    toolIntent.putExtra("data", activity.savedUri);
                    activity.startActivity(toolIntent);
                    return;
                }
            case 4: // expand tool
                {
                    FirebaseAnalytics.getInstance(activity).a(null, "saved_expand_img_click");
                    Intent homeIntent = new Intent(activity, HomeActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(homeIntent);
                    Intent toolIntent = new Intent(activity, ExpandActivity.class);
                    toolIntent.putExtra("data", activity.savedUri);
                    activity.startActivity(toolIntent);
                    return;
                }
            case 5: // new image
                {
                    FirebaseAnalytics.getInstance(activity).a(null, "saved_new_image_click");
                    String callingActivity = activity.getIntent().getStringExtra("calling_activity");
                    // Maps the screen that opened this one to a tool number in the shared
                    // ToolConfigManager: Remove gives 2, BGEdit 3, Enhance 4, and anything else
                    // gives 1, including a missing extra. Calling equals on the constant handles
                    // null without an extra check.
                    if ("RemoveActivity".equals(callingActivity)) {
                        ToolConfigManager.getInstance().selectedTool = 2;
                    } else if ("EnhanceActivity".equals(callingActivity)) {
                        ToolConfigManager.getInstance().selectedTool = 4;
                    } else if ("BGEditActivity".equals(callingActivity)) {
                        ToolConfigManager.getInstance().selectedTool = 3;
                    } else {
                        ToolConfigManager.getInstance().selectedTool = 1;
                    }
                    // The gallery opens only when requestReadStoragePermission returns true;
                    // otherwise this click does nothing more.
                    if (BaseUtils.requestReadStoragePermission(activity)) {
                        Intent intent = new Intent(activity, GalleryActivity.class);
                        // Launched through the activity's result launcher, so the gallery's result
                        // comes back to this activity.
                        activity.galleryPermissionLauncher.launch(intent);
                    }
                    return;
                }
            case 6: // home, then billing
                {
                    Intent homeIntent = new Intent(activity, HomeActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent billingIntent = new Intent(activity, BillingActivity.class);
                    // Home starts before billing so that billing lands on top of it, with the same
                    // CLEAR_TOP effect as the tool branches.
                    activity.startActivity(homeIntent);
                    activity.startActivity(billingIntent);
                    return;
                }
            case 7: // share to Facebook
                {
                    // The bundle tags which target was tapped. All four package-bound share
                    // branches log the same event name and differ only in the "share_to" value.
                    Bundle bundle = new Bundle();
                    bundle.putString("share_to", "facebook");
                    FirebaseAnalytics.getInstance(activity).a(bundle, "saved_home_click");
                    // getLaunchIntentForPackage returns null when the package is missing or has no
                    // launchable activity; a toast is then shown instead of sharing.
                    if (activity.getPackageManager().getLaunchIntentForPackage("com.facebook.katana") != null) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, activity.savedUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // setPackage limits resolution to that one app, so the chooser offers only
                        // its share targets.
                        intent.setPackage("com.facebook.katana");
                        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
                    } else {
                        BaseUtils.showSuccessToast(R.string.facebook_not_installed);
                    }
                    return;
                }
            case 8: // share to Instagram
                {
                    // Follows the same flow as the previous branch, with its own package and its
                    // own not-installed message.
                    Bundle bundle = new Bundle();
                    bundle.putString("share_to", "instagram");
                    FirebaseAnalytics.getInstance(activity).a(bundle, "saved_home_click");
                    if (activity.getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, activity.savedUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setPackage("com.instagram.android");
                        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
                    } else {
                        BaseUtils.showSuccessToast(R.string.instagram_not_installed);
                    }
                    return;
                }
            case 9: // share to Twitter
                {
                    // Follows the same flow again, with a different package and message.
                    Bundle bundle = new Bundle();
                    bundle.putString("share_to", "twitter");
                    FirebaseAnalytics.getInstance(activity).a(bundle, "saved_home_click");
                    if (activity.getPackageManager().getLaunchIntentForPackage("com.twitter.android") != null) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, activity.savedUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setPackage("com.twitter.android");
                        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
                    } else {
                        BaseUtils.showSuccessToast(R.string.twitter_not_installed);
                    }
                    return;
                }
            default: // share to TikTok
                {
                    // Any code above 9 also ends here, so an unexpected code still shares to this
                    // package.
                    Bundle bundle = new Bundle();
                    bundle.putString("share_to", "tiktok");
                    FirebaseAnalytics.getInstance(activity).a(bundle, "saved_home_click");
                    if (activity.getPackageManager().getLaunchIntentForPackage("com.ss.android.ugc.trill") != null) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, activity.savedUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setPackage("com.ss.android.ugc.trill");
                        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
                    } else {
                        BaseUtils.showSuccessToast(R.string.tiktok_not_installed);
                    }
                    return;
                }
        }
    }
}
