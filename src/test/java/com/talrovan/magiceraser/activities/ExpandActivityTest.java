package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.List;

import app.editor.LayerBitmaps;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExpandActivityTest {

    /**
     * A picked image is widened, after resize mode is entered and left, to the X post preset (16:9)
     * on the expand screen and handed on as "canvas_image" and "mask_image"; the results screen
     * lists the num_images results of expand_v1 and shows the newest with the canvas kept outside
     * the mask and the fill inside.
     */
    @Test
    public void expandsToResultsListedAndBlended() throws IOException {
        StubServer.start();
        ExpandActivity expand = Robolectric.buildActivity(ExpandActivity.class, pickedImage()).setup().get();
        Waits.waitFor(() -> expand.expandCanvas.sourceBitmap != null, 30000);

        expand.sizeLabel.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Done leaves resize mode with the canvas and the size controls still on screen.
        expand.applyButton.performClick();
        assertTrue(expand.expandCanvas.isShown() && expand.sizeList.isShown());
        View preset = expand.sizeList.getLayoutManager().findViewByPosition(1); // "X Post"
        preset.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        expand.sizeLabel.performClick();
        Waits.waitFor(() -> Shadows.shadowOf(expand).peekNextStartedActivity() != null, 30000);
        Intent opened = Shadows.shadowOf(expand).getNextStartedActivity();
        assertEquals(ExpandResultsActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(opened.getParcelableExtra("canvas_image"));
        assertNotNull(opened.getParcelableExtra("mask_image"));

        ExpandResultsActivity results = Robolectric.buildActivity(ExpandResultsActivity.class, opened)
                .setup().get();
        List<?> items = (List<?>) results.resultAdapter.items;
        Waits.waitFor(() -> items.size() > 1 && !results.pulseAnimator.isRunning(), 30000);

        // num_images (2) results before the fixed last tile, the newest selected and shown.
        assertEquals(3, items.size());
        assertEquals(1, ((LayerBitmaps) items.get(0)).index);
        assertEquals(1, ((LayerBitmaps) items.get(1)).index);
        assertEquals(0, results.resultAdapter.selectedPosition);
        LayerBitmaps shown = (LayerBitmaps) items.get(0);
        Bitmap preview = ((BitmapDrawable) results.previewImage.getDrawable()).getBitmap();
        assertSame(shown.bitmap, preview);
        // The added left edge is masked and filled; the picture's centre stays as it was. The
        // request went at most 1024 wide, so the canvas and mask are read at their own scale.
        Bitmap canvas = results.canvasBitmap;
        int cy = preview.getHeight() / 2;
        assertEquals(0, Color.alpha(results.maskBitmap.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2)));
        assertEquals(canvas.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2), preview.getPixel(preview.getWidth() / 2, cy));
        assertEquals(255, Color.alpha(results.maskBitmap.getPixel(0, canvas.getHeight() / 2)));
        assertEquals(shown.mask.getPixel(0, cy), preview.getPixel(0, cy));
    }

    /** A 64x48 picture in the cache dir, handed over under "data" as the gallery does. */
    private static Intent pickedImage() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpandActivity.class);
        intent.putExtra("data", Pictures.solid("picked.png", 64, 48, Color.rgb(30, 90, 200)));
        return intent;
    }

}
