package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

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
     * A colour chosen on the background screen opens the editor with it; save writes the
     * composed image, the red subject over that grey, and opens SaveActivity with it.
     */
    @Test
    public void savesSubjectOverChosenColour() throws Exception {
        StubServer.start();
        BackgroundHomeActivity home = BGCutoutActivityTest.openBackgroundHome();
        home.colorRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(BGEditActivity.class.getName(), next.getComponent().getClassName());
        int grey = Color.parseColor("#CCCCCC");
        assertEquals(grey, next.getIntExtra("selected_color", 0));

        BGEditActivity edit = Robolectric.buildActivity(BGEditActivity.class, next).setup().get();
        BGCutoutActivityTest.waitFor(() -> edit.isLoaded && edit.resultBitmap != null);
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
        assertEquals(grey, image.getPixel(1, 1));
        int subject = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        assertTrue(Color.red(subject) > 240 && Color.green(subject) < 16 && Color.blue(subject) < 16);
    }
}
