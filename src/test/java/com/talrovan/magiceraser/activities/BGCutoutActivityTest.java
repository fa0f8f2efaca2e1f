package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.talrovan.magiceraser.views.editbackground.BGCutoutCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BGCutoutActivityTest {

    /**
     * The background tool's screen sends the picked image to the server stand-in; its mask opens
     * the cutout, where the subject is kept and the border removed; the restore and remove buttons
     * pick their brush, a remove stroke across the subject changes the mask, and undo takes it
     * back.
     */
    @Test
    public void cutoutShowsServerMaskAndBrushChangesIt() throws Exception {
        StubServer.start();
        BackgroundHomeActivity home = openBackgroundHome();
        home.previewView.performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(BGCutoutActivity.class.getName(), next.getComponent().getClassName());

        BGCutoutActivity cutout = Robolectric.buildActivity(BGCutoutActivity.class, next).setup().get();
        waitFor(() -> cutout.canvas.getMaskBitmap() != null);
        BGCutoutCanvas canvas = cutout.canvas;
        Bitmap mask = canvas.getMaskBitmap();
        assertEquals(0, Color.alpha(mask.getPixel(60, 50)));
        assertEquals(255, Color.alpha(mask.getPixel(3, 3)));

        cutout.manualModeLayout.performClick();
        // A tap on a tool button is handled by the layout around it: restore, then remove.
        ((View) cutout.positiveButton.getParent()).performClick();
        assertTrue(cutout.positiveButton.isSelected() && !cutout.negativeButton.isSelected());
        ((View) cutout.negativeButton.getParent()).performClick();
        assertTrue(cutout.negativeButton.isSelected() && !cutout.positiveButton.isSelected());
        float y = canvas.getHeight() / 2f;
        float x = canvas.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x - 40, y, 0));
        // Robolectric's clock: past the 200 ms in which a touch still counts as a tap.
        SystemClock.sleep(300);
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_MOVE, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down + 350, MotionEvent.ACTION_MOVE, x + 40, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x + 40, y, 0));
        ShadowLooper.idleMainLooper();

        assertNotEquals(0, Color.alpha(canvas.getMaskBitmap().getPixel(60, 50)));
        cutout.undoButton.performClick();
        assertEquals(0, Color.alpha(canvas.getMaskBitmap().getPixel(60, 50)));
    }

    /** Without both image extras the screen closes at once. */
    @Test
    public void finishesWithoutImageExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BGCutoutActivity.class);
        intent.putExtra("mask_uri", Uri.parse("content://com.talrovan.magiceraser.provider/cache/mask"));
        Activity cutout = Robolectric.buildActivity(BGCutoutActivity.class, intent).setup().get();
        assertTrue(cutout.isFinishing());
    }

    /**
     * Opens the background screen as the home tab does, with a picked 120x100 image (a red
     * subject at 40..80 x 30..70 on white) under "data", and waits for its preview.
     */
    static BackgroundHomeActivity openBackgroundHome() throws Exception {
        // FileProvider keeps each authority's roots in a static map, which outlives the cache
        // directory of an earlier test in this JVM.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Bitmap image = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        for (int y = 30; y < 70; y++) {
            for (int x = 40; x < 80; x++) {
                image.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "com.talrovan.magiceraser.provider", file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundHomeActivity.class);
        intent.putExtra("data", uri);
        BackgroundHomeActivity home = Robolectric.buildActivity(BackgroundHomeActivity.class, intent).setup().get();
        waitFor(() -> home.maskUri != null && home.loadingOverlay.getVisibility() == View.GONE);
        assertNotNull(home.originalUri);
        return home;
    }

    /** Runs the main looper, its clock going on, until the condition holds, for up to 10 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
