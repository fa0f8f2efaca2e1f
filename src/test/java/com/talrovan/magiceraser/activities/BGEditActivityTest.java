package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BGEditActivityTest {

    /**
     * A colour chosen on the background screen opens the editor with it. There black is picked
     * from the editor's own colour row and applied, a catalog image from the server stand-in is
     * picked and cancelled, then picked and applied; save writes the red subject over that image
     * and opens SaveActivity with it.
     */
    @Test
    public void savesSubjectOverCatalogImage() throws Exception {
        StubServer.start();
        BackgroundHomeActivity home = BGCutoutActivityTest.openBackgroundHome();
        home.colorRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(BGEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Color.parseColor("#CCCCCC"), next.getIntExtra("selected_color", 0));

        BGEditActivity edit = Robolectric.buildActivity(BGEditActivity.class, next).setup().get();
        BGCutoutActivityTest.waitFor(() -> edit.isLoaded && edit.resultBitmap != null);
        edit.imageOptionLayout.performClick();
        tapItem(edit.colorRecycler, 3);
        edit.previewImageView.performClick();
        assertEquals(Color.BLACK, edit.editCanvas.backgroundColor);

        // The image panel's tabs: upload, then the catalog's two groups; its first image is blue.
        edit.resizeOptionLayout.performClick();
        assertEquals(3, edit.tabLayout.getTabCount());
        tapItem(edit.imageRecycler, 2);
        edit.maskImageView.performClick();
        assertEquals("BG_IMAGE_NONE", edit.editCanvas.backgroundKey);
        edit.resizeOptionLayout.performClick();
        tapItem(edit.imageRecycler, 2);
        BGCutoutActivityTest.waitFor(() -> !edit.editCanvas.loading);
        edit.previewImageView.performClick();
        edit.doneText.performClick();
        AtomicReference<Intent> saved = new AtomicReference<>();
        BGCutoutActivityTest.waitFor(() -> {
            saved.set(Shadows.shadowOf(edit).getNextStartedActivity());
            return saved.get() != null;
        });
        assertEquals(SaveActivity.class.getName(), saved.get().getComponent().getClassName());

        Uri uri = saved.get().getParcelableExtra("data");
        Bitmap image;
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            image = BitmapFactory.decodeStream(in);
        }
        assertEquals(Color.rgb(41, 128, 185), image.getPixel(1, 1));
        int subject = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        assertTrue(Color.red(subject) > 240 && Color.green(subject) < 16 && Color.blue(subject) < 16);
    }

    /** Taps a list's item once the list has laid it out. */
    private static void tapItem(RecyclerView list, int position) {
        BGCutoutActivityTest.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
