/*
 * Tests RatingDialog opened from MenuActivity's item3Row. A five-star rating must close the dialog
 * and open the app's market details page. A two-star rating must switch to the thanks layout,
 * refuse an empty comment while staying open, and store a non-empty comment with its star count
 * under ratings.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.talrovan.magiceraser.activities.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    /** Opens the rating dialog from the menu's rate row and lets its intro sweep end. */
    private static RatingDialog openFromMenu(MenuActivity menu) {
        menu.item3Row.performClick();
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        // Two seconds of looper time. If the intro ran longer, animating would still be true and
        // the assertion would fail before any star is tapped.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(dialog.animating);
        return dialog;
    }

    /** Five stars open the store's page; the dialog closes. */
    @Test
    public void fiveStarsOpenTheStore() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        String pkg = menu.getPackageName();
        // The same URI the dialog is expected to open, pinned to the store package.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                .setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "com.android.vending.Details";
        // Without this registered match the package manager resolves no activity for the store
        // intent.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(store, info);

        RatingDialog dialog = openFromMenu(menu);
        dialog.star5.performClick();
        dialog.rateButton.performClick();
        // The dialog must close on the rate tap itself, before the started intent is read.
        assertFalse(dialog.isShowing());
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("market://details?id=" + pkg), opened.getData());
    }

    /** Fewer than four stars lead to the written feedback, stored under "ratings"; an empty one is not. */
    @Test
    public void lowRatingAsksForFeedbackAndStoresIt() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RatingDialog dialog = openFromMenu(menu);
        // star2 gives the rating 2 that is later checked in the stored document.
        dialog.star2.performClick();
        dialog.rateButton.performClick();
        // The rating view is swapped for the comment view inside the same dialog, not a new
        // dialog.
        assertEquals(View.GONE, dialog.ratingLayout.getVisibility());
        assertEquals(View.VISIBLE, dialog.thanksLayout.getVisibility());

        CollectionReference ratings = FirebaseFirestore.b().a("ratings");
        int before = ratings.documents.size();
        // Empty comment: nothing is stored and the dialog stays open, unlike the feedback form,
        // which closes on empty text.
        dialog.submitButton.performClick();
        assertEquals(before, ratings.documents.size());
        assertTrue(dialog.isShowing());

        dialog.commentInput.setText("too slow");
        dialog.submitButton.performClick();
        assertEquals(before + 1, ratings.documents.size());
        assertEquals("too slow", ratings.documents.get(before).data.get("comment"));
        // Compared as a boxed Integer, so a rating stored as a Long or a String would fail here.
        assertEquals(2, ratings.documents.get(before).data.get("rating"));
        assertFalse(dialog.isShowing());
    }
}
