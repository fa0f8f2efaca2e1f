package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.talrovan.magiceraser.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EnhanceActivityTest {

    /**
     * The picked image is uploaded and enhanced with the starting options (x2, face, colour); a
     * second option set is fetched; choosing the first set again shows its cached result at once.
     */
    @Test
    public void showsEnhancedResultAndCachesItPerOptionSet() throws IOException {
        StubServer.start();
        EnhanceActivity activity = Robolectric.buildActivity(EnhanceActivity.class, pickedImage()).setup().get();

        Waits.waitFor(() -> activity.resultCache[3] != null && !activity.pulseAnimator.isRunning());
        assertNotNull(activity.imagePath);
        Bitmap first = activity.canvas.getUpscaledImage();
        assertEquals(128, first.getWidth());
        assertEquals(96, first.getHeight());

        activity.faceLabel.performClick();
        Waits.waitFor(() -> activity.resultCache[1] != null && !activity.pulseAnimator.isRunning());
        assertFalse(activity.enhanceFace);

        activity.faceLabel.performClick();
        assertFalse(activity.pulseAnimator.isRunning());
        assertTrue(activity.enhanceFace);
        assertTrue(activity.canvas.getUpscaledImage().sameAs(ImageUtils.convertBytesToBitmap(activity.resultCache[3])));
    }

    /** Without a purchase, the x4 upscale opens the billing screen and sends no request. */
    @Test
    public void upscaleNeedsPurchase() throws IOException {
        StubServer.start();
        EnhanceActivity activity = Robolectric.buildActivity(EnhanceActivity.class, pickedImage()).setup().get();
        Waits.waitFor(() -> activity.resultCache[3] != null && !activity.pulseAnimator.isRunning());

        activity.upscaleLabel.performClick();
        assertFalse(activity.pulseAnimator.isRunning());
        assertFalse(activity.hdEnabled);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A 64x48 picture in the cache dir, handed over under "data" as the gallery does. */
    private static Intent pickedImage() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 48; y++) {
                bitmap.setPixel(x, y, Color.rgb(200, 80, 40));
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnhanceActivity.class);
        intent.putExtra("data", Pictures.inCache("picked.png", bitmap));
        return intent;
    }

}
