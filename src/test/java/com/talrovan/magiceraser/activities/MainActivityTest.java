/*
 * Checks MainActivity's routing from one start to the next: on each start it finishes at once,
 * opening onboarding the first time and home once HomeActivity has been shown. What it remembers
 * carries over because all three builds share one application in the same Robolectric run.
 */
package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A first start opens onboarding; once home has been shown, the next start opens home. */
    @Test
    public void routesToOnboardingFirstThenHome() {
        Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(OnboardActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        // Building HomeActivity and idling the looper is the step that makes the later start route
        // to home.
        Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();

        Activity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(later.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(later).getComponent().getClassName());
    }

    private static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
