package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import app.editor.TextOptions;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AIFiltersActivityTest {

    /** A picked image goes out with the chosen style (filter_v6), and the filtered answer shows. */
    @Test
    public void pickedImageIsFilteredWithChosenStyle() throws IOException, InterruptedException {
        AIFiltersActivity screen = openWithSketch();

        assertEquals("sketch", screen.resultHolder.font);
        assertNotNull(screen.resultHolder.overlay);
        assertSame(screen.resultHolder.overlay, ((BitmapDrawable) screen.previewImage.getDrawable()).getBitmap());
    }

    /**
     * For an unpaid user a premium style opens billing and sends nothing; a free style is sent and
     * its answer replaces the shown one.
     */
    @Test
    public void premiumStyleStaysBehindPurchase() throws IOException, InterruptedException {
        AIFiltersActivity screen = openWithSketch();

        row(screen, "oil").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BillingActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("sketch", screen.resultHolder.font);

        row(screen, "cartoon").performClick();
        settleUntil(screen, 2);
        assertEquals(2, screen.requestCount);
        assertEquals("cartoon", screen.resultHolder.font);
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }

    /** A picked file that is no picture closes the screen instead of leaving it loading. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadablePictureClosesTheScreen() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        Files.write(file.toPath(), "not a picture".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIFiltersActivity.class);
        intent.putExtra("data", Uri.fromFile(file));
        AIFiltersActivity screen = Robolectric.buildActivity(AIFiltersActivity.class, intent).setup().get();
        Waits.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    /**
     * Opens the screen on a picked image with the sketch style, as the home tab does, and waits
     * for its answer.
     */
    private static AIFiltersActivity openWithSketch() throws IOException, InterruptedException {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIFiltersActivity.class);
        intent.putExtra("data", Pictures.solid("picked.png", 64, 48, Color.rgb(200, 120, 40)));
        intent.putExtra("filter", "sketch");
        AIFiltersActivity screen = Robolectric.buildActivity(AIFiltersActivity.class, intent).setup().get();
        settleUntil(screen, 1);
        return screen;
    }

    /** The list row of the style with the given key. */
    private static View row(AIFiltersActivity screen, String key) {
        ArrayList<TextOptions> items = (ArrayList<TextOptions>) screen.filtersAdapter.items;
        int position = 0;
        while (!key.equals(items.get(position).font)) {
            position++;
        }
        screen.filtersRecyclerView.scrollToPosition(position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return screen.filtersRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits (up to 30 s) until the screen has shown the given number of filter answers. */
    private static void settleUntil(AIFiltersActivity screen, int count) throws InterruptedException {
        for (int i = 0; i < 300 && screen.requestCount < count; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(count, screen.requestCount);
    }
}
