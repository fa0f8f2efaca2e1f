/*
 * Walks OnboardActivity reached from MainActivity's first-start launch. The pager ignores swipes,
 * so the loop moves only through the next button, checking the page index before each click and
 * recording the title each page shows. After the fourth click the screen has started the survey
 * and is finishing.
 */
package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talrovan.magiceraser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OnboardActivityTest {

    /** Swiping is off; the next button walks the four pages, and the last one opens the survey. */
    @Test
    public void nextButtonWalksFourPagesThenOpensSurvey() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent toOnboarding = Shadows.shadowOf(main).getNextStartedActivity();
        OnboardActivity onboard = Robolectric.buildActivity(OnboardActivity.class, toOnboarding).setup().get();
        assertFalse(onboard.viewPager.isUserInputEnabled());
        assertEquals(4, onboard.pagerAdapter.getItemCount());

        TextView title = onboard.findViewById(2131297167);
        String[] titles = new String[4];
        for (int page = 0; page < 4; page++) {
            assertEquals(page, onboard.viewPager.getCurrentItem());
            // Idling before the title is read lets the current page finish binding, so the text
            // belongs to this page and not the one before.
            ShadowLooper.idleMainLooper();
            titles[page] = title.getText().toString();
            onboard.findViewById(R.id.nextButton).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Only the first and last recorded titles are compared with string resources.
        assertEquals(onboard.getString(2131886658), titles[0]);
        assertEquals(onboard.getString(2131886661), titles[3]);

        Intent next = Shadows.shadowOf(onboard).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(onboard.isFinishing());
    }
}
