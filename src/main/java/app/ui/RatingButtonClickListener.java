/*
 * Handles the rating dialog's three action buttons by code: 0 is rate, 1 is later, 2 is submit
 * comment. Rate records the star count in analytics and preferences. Then 1–3 stars switch to the
 * thanks layout, 5 stars open the store listing, and 4 stars only dismiss. Later just dismisses.
 * Submit uploads a non-empty comment with the rating to Firestore under "ratings". All three read
 * the rating and animating state kept by RatingDialog and StarClickListener.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.DeviceInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

public final class RatingButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final RatingDialog dialog;

    public RatingButtonClickListener(RatingDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                RatingDialog d = dialog;
                // Nothing happens until a star is chosen, and nothing while animating is still set.
                if (d.animating || d.rating == 0) {
                    break;
                }
                FirebaseAnalytics analyt1 = FirebaseAnalytics.getInstance(d.getContext());
                // Two event names are passed: a generic one and one suffixed with the star count,
                // e.g. rating 3 gives "rating_dialog_rate_3".
                analyt1.a(null, "rating_dialog_rate");
                FirebaseAnalytics analyt = FirebaseAnalytics.getInstance(d.getContext());
                String event = "rating_dialog_rate_" + d.rating;
                analyt.a(null, event);
                AppPreferences prefs = AppPreferences.getInstance();
                int r = d.rating;
                // Stores the chosen stars and the current time in milliseconds; apply writes in
                // the background and reports no failure.
                SharedPreferences.Editor editor = prefs.prefs.edit();
                editor.putInt("rating_stars_3", r);
                long time = System.currentTimeMillis();
                editor.putLong("rating_time", time);
                editor.apply();
                int count = d.rating;
                // 1 to 3 stars keep the dialog open and swap the rating view for the thanks view.
                if (count < 4) {
                    d.ratingLayout.setVisibility(View.GONE);
                    d.thanksLayout.setVisibility(View.VISIBLE);
                } else {
                    int r2 = 5;
                    // Only exactly 5 goes to the store; 4 falls through to the plain dismiss
                    // below.
                    if (count == r2) {
                        Context context = d.getContext();
                        String pkgName = context.getPackageName();
                        String uriStr = "market://details?id=" + pkgName;
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriStr));
                        // Pinning the package limits the intent to the Play Store app, so
                        // resolveActivity returns null when that app is absent.
                        intent.setPackage("com.android.vending");
                        int flags = 1208483840;
                        intent.addFlags(flags);
                        Context c2 = d.getContext();
                        PackageManager pm = c2.getPackageManager();
                        // Checking resolveActivity before startActivity avoids
                        // ActivityNotFoundException.
                        ComponentName resInfo = intent.resolveActivity(pm);
                        if (resInfo != null) {
                            // The dialog's context stays usable after dismiss, so it still
                            // launches the intent.
                            d.dismiss();
                            Context ctx2 = d.getContext();
                            ctx2.startActivity(intent);
                        } else {
                            // Play Store app missing: fall back to the web page
                            Context c3 = d.getContext();
                            String pkgName2 = c3.getPackageName();
                            String uriStr2 = "https://play.google.com/store/apps/details?id=" + pkgName2;
                            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(uriStr2));
                            Context c4 = d.getContext();
                            PackageManager pm2 = c4.getPackageManager();
                            ComponentName resInfo2 = intent2.resolveActivity(pm2);
                            // If neither the store app nor a web handler resolves, nothing is
                            // launched and the dialog stays open.
                            if (resInfo2 != null) {
                                d.dismiss();
                                Context c5 = d.getContext();
                                c5.startActivity(intent2);
                            }
                        }
                    } else {
                        d.dismiss();
                    }
                }
                break;
            }
            case 1: {
                RatingDialog d = dialog;
                // Later only closes the dialog; no preference is written on this path.
                d.dismiss();
                break;
            }
            default: {
                RatingDialog d = dialog;
                CharSequence cs = d.commentInput.getText();
                String comment = cs.toString();
                // An empty comment does nothing and leaves the dialog open.
                if (comment.isEmpty()) {
                    break;
                }
                HashMap<String, Object> data = new HashMap<>();
                data.put("timestamp", DeviceInfo.getCurrentUtcTime());
                data.put("app_version", "2.23.11");
                data.put("android_version", DeviceInfo.getAndroidVersion());
                data.put("device_name", DeviceInfo.getDeviceName());
                int rating = d.rating;
                // The star count set by StarClickListener, or 0 if no star was tapped.
                data.put("rating", rating);
                data.put("comment", comment);
                FirebaseFirestore firestore = FirebaseFirestore.b();
                firestore.a("ratings").a(data);
                BaseUtils.showWarningToast(R.string.message_successfully_sent_feedback);
                // Dismissed only after the upload call and the toast.
                d.dismiss();
                break;
            }
        }
    }
}
