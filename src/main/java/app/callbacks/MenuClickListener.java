/*
 * Routes clicks on the menu screen by an action code fixed at construction, with values past 8
 * taking the default branch. Branches open the billing or privacy screens, show the rating or
 * feedback dialogs, share a store link through a chooser, or open a social page. Opening a page
 * first tries an intent restricted to the service's own app and falls back to one any handler may
 * take. The share branches build a SEND intent by hand, adding the calling package and activity
 * under both the androidx and the support-library keys.
 */
package app.callbacks;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.FeedbackDialog;
import app.ui.RatingDialog;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BillingActivity;
import com.talrovan.magiceraser.activities.MenuActivity;
import com.talrovan.magiceraser.activities.PrivacyActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Chosen by whoever creates the listener; values 0 to 8 each have their own branch.
     */
    public final int action;
    public final MenuActivity activity;

    public MenuClickListener(MenuActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final MenuActivity menuActivity;
        Intent intent;
        switch (this.action) {
            case 0:
                menuActivity = this.activity;
                int i = MenuActivity.defaultValue;
                menuActivity.getClass();
                menuActivity.startActivity(new Intent(menuActivity, BillingActivity.class));
                return;
            case 1:
                menuActivity = this.activity;
                int i2 = MenuActivity.defaultValue;
                menuActivity.getClass();
                Uri parse = Uri.parse("http://instagram.com/_u/example_studio");
                intent = new Intent("android.intent.action.VIEW", parse);
                // setPackage limits resolution to that one app, so resolveActivity returns null
                // when it is not installed and the code falls through to the web URI below.
                intent.setPackage("com.instagram.android");
                intent.addFlags(1208483840);
                // Checking resolveActivity first avoids the ActivityNotFoundException that
                // startActivity throws when no activity matches.
                if (intent.resolveActivity(menuActivity.getPackageManager()) != null) {
                    menuActivity.startActivity(intent);
                    return;
                }
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.instagram.com/example_studio"));
                if (intent.resolveActivity(menuActivity.getPackageManager()) != null) {
                    menuActivity.startActivity(intent);
                    return;
                }
                // If neither intent resolves, the click does nothing and no error is shown.
                return;
            case 2:
                menuActivity = this.activity;
                int i3 = MenuActivity.defaultValue;
                menuActivity.getClass();
                FirebaseAnalytics.getInstance(menuActivity).a(null, "setting_share_android_app_click");
                // The shared text is the store listing URL ending in this app's own package name,
                // read from getPackageName at click time.
                String str = "https://play.google.com/store/apps/details?id=" + menuActivity.getPackageName();
                intent = new Intent().setAction("android.intent.action.SEND");
                // The calling package is stored under both the androidx key and the older
                // support-library key, so a receiver reading either finds it; the calling activity
                // below gets the same treatment.
                intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", menuActivity.getPackageName());
                intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", menuActivity.getPackageName());
                intent.addFlags(524288);
                // Find the activity behind the context wrappers
                Context context = menuActivity;
                Activity callingActivity = null;
                // menuActivity is itself an Activity, which extends ContextWrapper, so the loop
                // stops on its first pass with callingActivity set to menuActivity; unwrapping
                // base contexts matters only for a wrapper that is not an Activity.
                while (context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        callingActivity = (Activity) context;
                        break;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (callingActivity != null) {
                    ComponentName componentName = callingActivity.getComponentName();
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                }
                intent.setType("text/plain");
                CharSequence string = menuActivity.getText(R.string.share_app);
                intent.putExtra("android.intent.extra.TEXT", (CharSequence) str);
                intent.setAction("android.intent.action.SEND");
                // Dropping the STREAM extra and the clip data leaves a text-only share, and the
                // mask with -2 clears only bit 0 of the intent flags while keeping the others.
                intent.removeExtra("android.intent.extra.STREAM");
                intent.setClipData(null);
                intent.setFlags(intent.getFlags() & -2);
                // createChooser wraps the SEND intent so the user picks the target app, with
                // share_app as the chooser title.
                menuActivity.startActivity(Intent.createChooser(intent, string));
                return;
            case 3:
                menuActivity = this.activity;
                int i4 = MenuActivity.defaultValue;
                menuActivity.getClass();
                FirebaseAnalytics.getInstance(menuActivity).a(null, "setting_share_ios_app_click");
                // Built the same way as the previous branch, but with a fixed listing URL instead
                // of one derived from the package name, and share_ios_app as the chooser title.
                String str4 = "https://apps.apple.com/app/idYOUR_APP_STORE_ID";
                intent = new Intent().setAction("android.intent.action.SEND");
                intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", menuActivity.getPackageName());
                intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", menuActivity.getPackageName());
                intent.addFlags(524288);
                // Find the activity behind the context wrappers
                Context context2 = menuActivity;
                Activity callingActivity2 = null;
                while (context2 instanceof ContextWrapper) {
                    if (context2 instanceof Activity) {
                        callingActivity2 = (Activity) context2;
                        break;
                    }
                    context2 = ((ContextWrapper) context2).getBaseContext();
                }
                if (callingActivity2 != null) {
                    ComponentName componentName2 = callingActivity2.getComponentName();
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName2);
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName2);
                }
                intent.setType("text/plain");
                CharSequence string2 = menuActivity.getText(R.string.share_ios_app);
                intent.putExtra("android.intent.extra.TEXT", (CharSequence) str4);
                intent.setAction("android.intent.action.SEND");
                intent.removeExtra("android.intent.extra.STREAM");
                intent.setClipData(null);
                intent.setFlags(intent.getFlags() & -2);
                menuActivity.startActivity(Intent.createChooser(intent, string2));
                return;
            case 4:
                menuActivity = this.activity;
                int i5 = MenuActivity.defaultValue;
                menuActivity.getClass();
                FirebaseAnalytics.getInstance(menuActivity).a(null, "setting_rate_click");
                // Rating and feedback each build a new dialog bound to this activity on every
                // click; FeedbackDialog also receives code 0.
                new RatingDialog(menuActivity).show();
                return;
            case 5:
                menuActivity = this.activity;
                int i6 = MenuActivity.defaultValue;
                menuActivity.getClass();
                FirebaseAnalytics.getInstance(menuActivity).a(null, "setting_feedback_click");
                new FeedbackDialog(menuActivity, 0).show();
                return;
            case 6:
                menuActivity = this.activity;
                int i7 = MenuActivity.defaultValue;
                menuActivity.getClass();
                FirebaseAnalytics.getInstance(menuActivity).a(null, "setting_policy_click");
                menuActivity.startActivity(new Intent(menuActivity, PrivacyActivity.class));
                return;
            case 7:
                menuActivity = this.activity;
                int i8 = MenuActivity.defaultValue;
                menuActivity.getClass();
                Uri parse2 = Uri.parse("https://www.tiktok.com/@example.studio");
                intent = new Intent("android.intent.action.VIEW", parse2);
                intent.setPackage("com.zhiliaoapp.musically");
                intent.addFlags(1208483840);
                if (intent.resolveActivity(menuActivity.getPackageManager()) != null) {
                    menuActivity.startActivity(intent);
                    return;
                }
                // This fallback reuses the same https URI without the package restriction, so any
                // app or browser that handles it can open the page.
                intent = new Intent("android.intent.action.VIEW", parse2);
                if (intent.resolveActivity(menuActivity.getPackageManager()) != null) {
                    menuActivity.startActivity(intent);
                    return;
                }
                return;
            case 8:
                menuActivity = this.activity;
                int i9 = MenuActivity.defaultValue;
                menuActivity.getClass();
                Uri parse3 = Uri.parse("https://youtube.com/@example-studio-channel");
                intent = new Intent("android.intent.action.VIEW", parse3);
                intent.setPackage("com.google.android.youtube");
                intent.addFlags(1208483840);
                if (intent.resolveActivity(menuActivity.getPackageManager()) != null) {
                    menuActivity.startActivity(intent);
                    return;
                }
                // Same fallback as the previous branch: the unchanged URI, now open to any
                // handler.
                intent = new Intent("android.intent.action.VIEW", parse3);
                if (intent.resolveActivity(menuActivity.getPackageManager()) != null) {
                    menuActivity.startActivity(intent);
                    return;
                }
                return;
            default:
                menuActivity = this.activity;
                int i10 = MenuActivity.defaultValue;
                menuActivity.getClass();
                // The app-specific attempt uses a custom-scheme URI, so the fallback needs a
                // separate https URI rather than reusing it as branches 7 and 8 do.
                Uri parse4 = Uri.parse("fb://page/example.studio.page");
                intent = new Intent("android.intent.action.VIEW", parse4);
                intent.setPackage("com.facebook.katana");
                intent.addFlags(1208483840);
                if (intent.resolveActivity(menuActivity.getPackageManager()) != null) {
                    menuActivity.startActivity(intent);
                    return;
                }
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/example.studio.page"));
                if (intent.resolveActivity(menuActivity.getPackageManager()) != null) {
                    menuActivity.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
