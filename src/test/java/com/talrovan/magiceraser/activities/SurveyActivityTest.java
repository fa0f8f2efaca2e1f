/*
 * Drives the survey screen through each of its seven choices and checks what every click leaves
 * behind: an analytics log line naming the choice's event, a stored survey preference, a started
 * home screen and a finishing survey. The adapter's items are read directly, and the row at each
 * position is laid out and clicked. Each event name is collected into a set, so the test proves
 * that the seven choices send seven distinct events.
 */
package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.StyledText;
import app.editor.ui.ContentAdapter;

import com.talrovan.magiceraser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    /** Each of the seven choices logs its own event, stores its feature and goes on to home. */
    @Test
    public void eachChoiceLogsItsOwnEventAndOpensHome() {
        Set<String> events = new HashSet<>();
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        RecyclerView list = survey.findViewById(R.id.recyclerView);
        // The test takes the expected event names from these items, so it reaches into the
        // adapter's item list instead of the views.
        List<?> items = ((ContentAdapter) list.getAdapter()).items;
        assertEquals(7, items.size());
        // Without a measure and layout pass, the list binds no rows and
        // findViewHolderForAdapterPosition returns null. A height of 4000 px leaves room for all
        // seven rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        for (int position = 0; position < 7; position++) {
            // Each item's fontPath field holds the event name that a click on that row should log.
            String event = ((StyledText) items.get(position)).fontPath;
            // Clearing the log keeps a line written by an earlier choice from matching this one.
            ShadowLog.clear();
            clickable(list.findViewHolderForAdapterPosition(position).itemView).performClick();
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                    .anyMatch(log -> log.msg.equals("event " + event)));
            // add returns false for a repeated name, so two choices that log the same event fail
            // here.
            assertTrue(events.add(event));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            Intent next = Shadows.shadowOf(survey).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(survey.isFinishing());
            assertTrue(survey.getSharedPreferences("app_pref", 0).contains("selected_feature_survey"));
        }
        assertEquals(7, events.size());
    }

    /**
     * Searches depth-first for the first view that has a click listener, starting with the row
     * itself. It falls back to the given view when none is found, so performClick still runs on
     * something.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = clickable(group.getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }
}
