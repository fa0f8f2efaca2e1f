package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.R;

import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "jp.co.cyberagent.android.gpuimage",
        shadows = EditActivityTest.ShadowGPUImage.class)
public class EditActivityTest {

    /** Crop: each preset fits the largest centred rectangle of its ratio, after another one too. */
    @Test
    public void cropPresetsInARow() throws Exception {
        EditActivity activity = open();
        tap(activity.toolRecycler, 0);
        RecyclerView ratios = activity.findViewById(R.id.cropList);
        // Story, then 16:9 on the 300x200 image, then Insta Post.
        tap(ratios, 3);
        tap(ratios, 8);
        assertEquals(new Rect(0, 16, 300, 184), activity.cropView.getCropRect());
        tap(ratios, 4);
        activity.drawAppBar.findViewById(R.id.button_save).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(200, activity.currentBitmap.getWidth());
        assertEquals(200, activity.currentBitmap.getHeight());
        assertTrue(activity.toolRecycler.isShown());
    }

    /** Adjust reaches the preview, and undo after its apply puts back the values from before it. */
    @Test
    public void undoRestoresStateBefore() throws Exception {
        EditActivity activity = open();
        tap(activity.toolRecycler, 2);
        tap(activity.adjustRecycler, 0);
        activity.bidirectionalSeekBar.updateValue(30, false, true);
        assertEquals(0.3f, previewBrightness(activity), 0.001f);
        activity.cropAppBar.findViewById(R.id.button_save).performClick();
        assertEquals(80, activity.baseSnapshot.brightness);

        activity.undoButton.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(50, activity.baseSnapshot.brightness);
        assertEquals(0f, previewBrightness(activity), 0.001f);
        activity.redoButton.performClick();
        assertEquals(80, activity.baseSnapshot.brightness);
    }

    /**
     * Save: a typed text and a sticker from the stand-in's catalog, each applied with its tool's
     * bar, are drawn into the image that SaveActivity is opened with.
     */
    @Test
    public void textAndStickerAreSaved() throws Exception {
        StubServer.start();
        EditActivity activity = open();
        tap(activity.toolRecycler, 3);
        activity.textInput.setText("HELLO WORLD");
        activity.confirmButton.performClick();
        View textApply = activity.filterAppBar.findViewById(R.id.button_save);
        // The text tool's bar shows once the fonts are in.
        Waits.waitFor(textApply::isShown);
        textApply.performClick();

        tap(activity.toolRecycler, 4);
        Waits.waitFor(() -> activity.findViewById(R.id.rv_stickers) != null);
        tap(activity.findViewById(R.id.rv_stickers), 0);
        ImageView sticker = activity.editItems.get(1).imageView;
        Waits.waitFor(() -> sticker.getDrawable() instanceof PictureDrawable);
        activity.textAppBar.findViewById(R.id.button_save).performClick();
        assertEquals(2, activity.editItems.size());
        assertTrue(activity.toolRecycler.isShown());

        activity.findViewById(R.id.buttonDone).performClick();
        Waits.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved;
        try (InputStream in = activity.getContentResolver().openInputStream(next.getParcelableExtra("data"))) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The image is a plain (100, 120, 140); the text is white and the stickers are bright colours.
        int white = 0;
        int coloured = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int c = saved.getPixel(x, y);
                int max = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)));
                int min = Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
                white += min > 200 ? 1 : 0;
                coloured += max - min > 100 ? 1 : 0;
            }
        }
        assertTrue(white > 0);
        assertTrue(coloured > 0);
    }

    private static float previewBrightness(EditActivity activity) {
        GPUImageFilter filter = activity.gpuPreview.getFilter();
        for (GPUImageFilter part : ((GPUImageFilterGroup) filter).getFilters()) {
            if (part instanceof GPUImageBrightnessFilter) {
                return ReflectionHelpers.getField(part, "brightness");
            }
        }
        throw new AssertionError("no brightness filter");
    }

    /** Taps a row of a list on the screen, as a finger does: the row must be shown. */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(row.isShown());
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Starts the screen as home does: an Intent with the picked image's Uri in "data". */
    private static EditActivity open() throws Exception {
        Uri picked = Pictures.solid("edit.png", 300, 200, Color.rgb(100, 120, 140));
        // GPUImage asks for OpenGL ES 2.0, which every device the app runs on has.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra("data", picked);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        Waits.waitFor(() -> activity.undoManager != null);
        return activity;
    }

    /**
     * Robolectric has no OpenGL: the renderer's read-back hands over the image it was given,
     * so the tests see what the app composes around it.
     */
    @Implements(value = GPUImage.class, isInAndroidSdk = false)
    public static class ShadowGPUImage {
        @RealObject
        private GPUImage real;

        @Implementation
        protected Bitmap getBitmapWithFilterApplied() {
            Bitmap current = ReflectionHelpers.getField(real, "currentBitmap");
            return current.copy(Bitmap.Config.ARGB_8888, true);
        }
    }
}
