/*
 * Reaches PrivacyActivity through home's menu button and the menu's privacy row, so the screen
 * gets the intent the app gives it. It then checks that the action bar shows the up arrow, that
 * the web view was loaded with a bundled asset as base URL and a page of real length, and that the
 * up arrow finishes the screen.
 */
package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.talrovan.magiceraser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /** The menu's privacy row opens the policy page with a back arrow that closes it. */
    @Test
    public void showsThePolicyWithABackArrow() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.menuButton.performClick();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        menu.item5Row.performClick();
        Intent toPrivacy = Shadows.shadowOf(menu).getNextStartedActivity();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, toPrivacy).setup().get();

        ActionBar bar = privacy.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        WebView web = privacy.findViewById(R.id.webView);
        ShadowWebView.LoadDataWithBaseURL page = Shadows.shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/privacy_policy.html", page.baseUrl);
        // The page must be more than 200 characters longer than an empty html document, so a blank
        // page fails.
        assertTrue(page.data.length() > "<html></html>".length() + 200);

        // Clicking the menu item with android.R.id.home is how the up arrow's tap reaches the
        // activity.
        Shadows.shadowOf(privacy).clickMenuItem(android.R.id.home);
        assertTrue(privacy.isFinishing());
    }
}
