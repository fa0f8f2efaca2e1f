/*
 * Drives HomeActivity under Robolectric through its tab bar, its starting-tab extra, two tool
 * paths that go through the gallery for a result, and its top-bar buttons. Each test builds the
 * screen with start, which runs the main looper after setup so that queued fragment work has run
 * before anything is asserted. Both gallery paths share pickInGallery, which answers the gallery's
 * pending launch with a picked Uri and returns the screen that answer led to. The filter test
 * starts StubServer before building the screen and then waits for the filter list to fill.
 */
package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;


import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.R;

import app.aigenerate.FilterListFragment;
import app.aigenerate.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static HomeActivity start(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Fragment transactions committed during setup run on the main looper; idling it here lets
        // callers check getFragments() and isHidden() straight away.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The gallery the last tap opened answers with the picked image; gives the screen started next. */
    private static Intent pickInGallery(HomeActivity home, Uri picked) {
        ShadowActivity shadow = Shadows.shadowOf(home);
        // Takes the pending launch that was started for a result; null means the tap opened
        // nothing for a result, and the test fails before any answer is sent.
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertNotNull(gallery);
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // Delivers RESULT_OK with the Uri under "data", the shape of the gallery's answer, to the
        // request that the gallery launch belongs to.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        // Lets work posted by the result handler run, so the screen it starts is recorded before
        // it is read.
        ShadowLooper.idleMainLooper();
        return shadow.getNextStartedActivity();
    }

    /** The three tabs are added once; a tab click shows its fragment and hides the one shown. */
    @Test
    public void tabsAreAddedOnceAndShownOrHidden() {
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Three fragments after setup, and still three after a tab click below, shows that
        // switching tabs reuses them and adds none.
        assertEquals(3, home.fragmentManager.getFragments().size());
        assertFalse(home.homeFragment.isHidden());
        assertTrue(home.aiFiltersFragment.isHidden());
        assertTrue(home.aiGenerateFragment.isHidden());

        home.aiFiltersTab.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, home.fragmentManager.getFragments().size());
        assertSame(home.aiFiltersFragment, home.activeFragment);
        assertFalse(home.aiFiltersFragment.isHidden());
        assertTrue(home.homeFragment.isHidden());
        // The selected state of the tab icons follows the active tab: the new one is selected and
        // the old one cleared.
        assertTrue(home.aiFiltersTabIcon.isSelected());
        assertFalse(home.homeTabIcon.isSelected());

        home.aiGenerateTab.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(home.aiGenerateFragment.isHidden());
        assertTrue(home.aiFiltersFragment.isHidden());
        // On the generate tab the bottom blur view is visible.
        assertEquals(View.VISIBLE, home.blurViewBottom.getVisibility());
    }

    /** active_fragment_tag picks the tab shown first; an unknown tag falls back to home. */
    @Test
    public void activeFragmentTagPicksTheTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // A known tag, so the generate tab is shown first and the other two are hidden.
        intent.putExtra("active_fragment_tag", "ai_generate");
        HomeActivity home = start(intent);
        assertSame(home.aiGenerateFragment, home.activeFragment);
        assertFalse(home.aiGenerateFragment.isHidden());
        assertTrue(home.homeFragment.isHidden());
        assertTrue(home.aiFiltersFragment.isHidden());
        assertTrue(home.aiGenerateTabIcon.isSelected());

        // putExtra replaces the earlier value on the same Intent, so the second screen gets a tag
        // no tab matches and must fall back to home.
        intent.putExtra("active_fragment_tag", "elsewhere");
        HomeActivity other = start(intent);
        assertSame(other.homeFragment, other.activeFragment);
        assertFalse(other.homeFragment.isHidden());
        assertTrue(other.aiGenerateFragment.isHidden());
    }

    /** A home tool opens the gallery for a result, and the picked image goes to the tool's screen. */
    @Test
    public void eraseToolGoesThroughGalleryToRemove() {
        // Both media permissions are granted so the tap reaches the gallery whichever of the two
        // the screen checks on the SDK the test runs.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // homeFragment is held under a wider type; the cast reaches the tool's buttons.
        HomeFragment tools = (HomeFragment) home.homeFragment;

        tools.eraseButton.performClick();
        // Nothing opens this Uri here; it only has to arrive unchanged as the next screen's "data"
        // extra.
        Uri picked = Uri.parse("content://media/external/images/media/1");
        Intent remove = pickInGallery(home, picked);
        assertEquals(RemoveActivity.class.getName(), remove.getComponent().getClassName());
        assertEquals(picked, remove.getParcelableExtra("data"));
    }

    /** A free AI filter opens the gallery, and the picked image goes to the filters screen. */
    @Test
    public void filterGoesThroughGalleryToFilters() {
        StubServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("active_fragment_tag", "ai_filters");
        HomeActivity home = start(intent);
        FilterListFragment filters = (FilterListFragment) home.aiFiltersFragment;
        // Waits for both the first row's view holder and an item count of two, since the row is
        // clicked through its nested list below.
        Waits.waitFor(() -> filters.recyclerView.findViewHolderForAdapterPosition(0) != null
                && filters.filterAdapter.getItemCount() == 2);

        // The first row holds a nested list of options; its first option is the one clicked, and
        // the assertions below show it is the "sketch" filter.
        RecyclerView art = filters.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.rvOptions);
        art.findViewHolderForAdapterPosition(0).itemView.performClick();
        Uri picked = Uri.parse("content://media/external/images/media/1");
        Intent screen = pickInGallery(home, picked);
        assertEquals(AIFiltersActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("sketch", screen.getStringExtra("filter"));
        assertEquals(picked, screen.getParcelableExtra("data"));
    }

    /** The top bar's buttons open the menu and the subscription screen. */
    @Test
    public void topBarOpensMenuAndBilling() {
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // getNextStartedActivity removes the launch it returns, so the billing check below sees
        // only the premium button's launch.
        home.menuButton.performClick();
        assertEquals(MenuActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.premiumButton.performClick();
        assertEquals(BillingActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
