package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AIFiltersActivityTest {

    /** A picked image goes out with the chosen style (filter_v6), and the filtered answer shows. */
    @Test
    public void pickedImageIsFilteredWithChosenStyle() throws IOException, InterruptedException {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIFiltersActivity.class);
        intent.putExtra("data", imageUri());
        intent.putExtra("filter", "sketch");
        AIFiltersActivity screen = Robolectric.buildActivity(AIFiltersActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && screen.requestCount == 0; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(1, screen.requestCount);
        assertEquals("sketch", screen.resultHolder.font);
        assertNotNull(screen.resultHolder.overlay);
        assertSame(screen.resultHolder.overlay, ((BitmapDrawable) screen.previewImage.getDrawable()).getBitmap());
    }

    private static Uri imageUri() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
