/*
 * Exercises MenuActivity opened as the app opens it, from the intent that home's menu button
 * starts. One test clicks each row and checks the intent started or the dialog shown; the other
 * registers view handlers with the package manager to check that a social icon opens a matching
 * app when one resolves, or else its web page. started and getNextStartedActivity each remove the
 * launch they return, so every assertion sees only the click just before it.
 */
package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import app.ui.FeedbackDialog;
import app.ui.RatingDialog;

import com.talrovan.magiceraser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /** Opens the menu the way home does: a click on home's menu button. */
    private static MenuActivity openFromHome() {
        // Idling after setup lets home's queued work run before its menu button is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.menuButton.performClick();
        Intent toMenu = Shadows.shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MenuActivity.class, toMenu).setup().get();
    }

    private static String started(MenuActivity menu) {
        return Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    /** The menu shows the version; its rows share, rate, take feedback, and open privacy and billing. */
    @Test
    public void rowsDoWhatTheirClicksSay() {
        MenuActivity menu = openFromHome();
        assertEquals("2.23.11", ((TextView) menu.findViewById(R.id.versionText)).getText().toString());

        menu.item1Row.performClick();
        // The share row starts a chooser; the ACTION_SEND intent it wraps is read from
        // EXTRA_INTENT, and its text is the store page built from the package name.
        Intent chooser = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + menu.getPackageName(),
                share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        menu.item3Row.performClick();
        // getLatestDialog returns the dialog shown most recently, so the feedback check below sees
        // the new dialog and not the rating one.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        menu.item4Row.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);

        menu.item5Row.performClick();
        assertEquals(PrivacyActivity.class.getName(), started(menu));
        // The ad container opens billing as well.
        menu.adContainer.performClick();
        assertEquals(BillingActivity.class.getName(), started(menu));
    }

    /** A social link opens its app when installed, else its web page as a view intent. */
    @Test
    public void socialLinkFallsBackToTheWebPage() {
        MenuActivity menu = openFromHome();
        Uri web = Uri.parse("https://www.instagram.com/example_studio");
        // Only the web Uri has a handler, so with no app matching, icon4 falls back to a plain
        // view of the page.
        addViewHandler(new Intent(Intent.ACTION_VIEW, web), "browser");
        menu.icon4.performClick();
        Intent opened = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(web, opened.getData());

        Uri app = Uri.parse("https://youtube.com/@example-studio-channel");
        // This intent carries the app's package; registering a handler for exactly it makes the
        // app resolve, so icon2 starts the intent with that package kept.
        Intent inApp = new Intent(Intent.ACTION_VIEW, app).setPackage("com.google.android.youtube");
        addViewHandler(inApp, "com.google.android.youtube");
        menu.icon2.performClick();
        opened = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(app, opened.getData());
        assertEquals("com.google.android.youtube", opened.getPackage());
    }

    /**
     * Registers a ResolveInfo for the intent so that package-manager lookups for it answer with
     * the given package, as if that app were installed.
     */
    private static void addViewHandler(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(intent, info);
    }
}
