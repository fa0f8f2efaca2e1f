/*
 * Drives the AI generate tab of HomeActivity against StubServer. First it checks that an empty
 * prompt shows a toast and starts nothing. It then waits for the watercolor style at position 1,
 * picks it, types a prompt and waits for the result activity. It checks the SerializedConfig extra
 * and the query the server saw, then opens the result screen from that intent and polls for its
 * bitmap. The helpers alternate real sleeps with advancing the paused main looper, so both
 * background replies and delayed posts get their turn.
 */
package app.aigenerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIGenerateResultActivity;
import com.talrovan.magiceraser.activities.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.editor.GenerateStyle;
import app.editor.SerializedConfig;
import app.editor.ui.OptionListAdapter;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageGenerateFragmentTest {

    /**
     * On home's AI generate tab an empty prompt is refused with the hint; a typed prompt and a style
     * tapped in the list become the request ("requestData") that the server gets, and the result
     * screen shows the image the server made for it.
     */
    @Test
    public void promptBecomesRequestAndResultShows() throws InterruptedException {
        // Started before the activity is built, so any request made during setup already has a
        // server to reach.
        StubServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.aiGenerateTab).performClick();
        idle();
        // Drops any activities started while the tab opened, so the later getNextStartedActivity
        // checks see only what the generate button starts.
        Shadows.shadowOf(home).clearNextStartedActivities();
        ImageGenerateFragment fragment = (ImageGenerateFragment) home.aiGenerateFragment;

        // A relative count, since setup may already have shown toasts.
        int toasts = ShadowToast.shownToastCount();
        home.findViewById(R.id.generateButton).performClick();
        idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        RecyclerView styles = home.findViewById(R.id.rv_image_picker);
        // At most 200 rounds of 50 ms real time and 100 ms looper time each. If the style never
        // shows, the click below gets a null view holder and the test errors.
        for (int i = 0; i < 200 && !"watercolor".equals(styleKey(styles, 1)); i++) {
            settle();
        }
        styles.findViewHolderForAdapterPosition(1).itemView.performClick();
        fragment.promptInput.setText("a red fox");
        home.findViewById(R.id.generateButton).performClick();
        Intent result = null;
        // The same bounded polling. A result still null after 200 rounds fails on the next line.
        for (int i = 0; i < 200 && result == null; i++) {
            settle();
            result = Shadows.shadowOf(home).getNextStartedActivity();
        }
        assertEquals(AIGenerateResultActivity.class.getName(), result.getComponent().getClassName());
        SerializedConfig request = (SerializedConfig) result.getSerializableExtra("requestData");
        assertEquals("a red fox", request.title);
        // The chosen style key is expected both in the request's font field and in the style query
        // parameter the server received.
        assertEquals("watercolor", request.font);
        assertEquals("watercolor", StubServer.lastQuery("/generate_v1").get("style"));
        // description and layout carry the fixed values set by the fragment, not anything the user
        // picked.
        assertEquals("1024x1024", request.description);
        assertEquals("flux", request.layout);
        assertEquals("ai_generate", result.getStringExtra("active_fragment_tag"));

        // Built from the captured intent, so the screen reads the same requestData extra that was
        // asserted above.
        AIGenerateResultActivity screen = Robolectric.buildActivity(AIGenerateResultActivity.class, result)
                .setup().get();
        for (int i = 0; i < 200 && screen.resultBitmap == null; i++) {
            settle();
        }
        assertNotNull(screen.resultBitmap);
        assertEquals("a red fox", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }

    /** The key of the style at the position once the list shows it, else null. */
    private static String styleKey(RecyclerView list, int position) {
        idle();
        // Assumes the adapter is an OptionListAdapter whose items are GenerateStyle objects.
        ArrayList<?> items = (ArrayList<?>) ((OptionListAdapter) list.getAdapter()).items;
        boolean shown = list.findViewHolderForAdapterPosition(position) != null;
        // Null unless the row is both laid out and backed by an item, so the caller keeps settling
        // until both are true.
        return shown && items.size() > position ? ((GenerateStyle) items.get(position)).key : null;
    }

    /** Lets the threads work a little and the main looper's clock move on (the app delays replies). */
    private static void settle() throws InterruptedException {
        // The sleep lets background threads run. idleFor then runs main-looper tasks that fall due
        // within the next 100 ms of looper time.
        Thread.sleep(50);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
