package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.R;

import java.io.File;
import java.io.FileOutputStream;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "jp.co.cyberagent.android.gpuimage",
        shadows = EditActivityTest.ShadowGPUImage.class)
public class EditActivityTest {

    /** Crop tool: the 1:1 preset and the bar's apply give a square image in the preview. */
    @Test
    public void cropToPresetRatio() throws Exception {
        EditActivity activity = open();
        clickRow(activity.toolRecycler, 0);
        assertEquals(View.VISIBLE, activity.cropPanel.getVisibility());
        clickRow(activity.findViewById(R.id.cropList), 5);
        activity.cropAppBar.findViewById(R.id.button_save).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(40, activity.currentBitmap.getWidth());
        assertEquals(40, activity.currentBitmap.getHeight());
        assertEquals(8, activity.activeTool);
    }

    /** Adjust tool: moving the slider on Brightness puts that brightness into the preview's filter. */
    @Test
    public void adjustValueReachesThePreview() throws Exception {
        EditActivity activity = open();
        adjustBrightness(activity, 30);

        assertEquals(80, activity.editSnapshot.brightness);
        assertEquals(0.3f, previewBrightness(activity), 0.001f);
    }

    /** Undo after an applied adjust puts back the values and the preview filter from before it. */
    @Test
    public void undoRestoresStateBefore() throws Exception {
        EditActivity activity = open();
        adjustBrightness(activity, 30);
        activity.adjustAppBar.findViewById(R.id.button_save).performClick();
        assertEquals(80, activity.baseSnapshot.brightness);

        activity.undoButton.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(50, activity.baseSnapshot.brightness);
        assertEquals(0f, previewBrightness(activity), 0.001f);
        activity.redoButton.performClick();
        assertEquals(80, activity.baseSnapshot.brightness);
    }

    /** Save: a typed text item is drawn into the image that SaveActivity is opened with. */
    @Test
    public void saveDrawsTextIntoImage() throws Exception {
        EditActivity activity = open();
        clickRow(activity.toolRecycler, 3);
        ShadowLooper.idleMainLooper();
        activity.textInput.setText("HELLO WORLD");
        activity.confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        activity.textAppBar.findViewById(R.id.button_save).performClick();
        assertEquals(1, activity.editItems.size());

        activity.findViewById(R.id.buttonDone).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved;
        try (InputStream in = activity.getContentResolver().openInputStream(next.getParcelableExtra("data"))) {
            saved = android.graphics.BitmapFactory.decodeStream(in);
        }
        // The image is a plain (100, 120, 140); the text is white.
        int light = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                if (Color.red(saved.getPixel(x, y)) > 180) {
                    light++;
                }
            }
        }
        assertTrue(light > 0);
    }

    private static void adjustBrightness(EditActivity activity, int value) {
        clickRow(activity.toolRecycler, 2);
        assertEquals(View.VISIBLE, activity.adjustPanel.getVisibility());
        clickRow(activity.adjustRecycler, 0);
        activity.bidirectionalSeekBar.updateValue(value, false, true);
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

    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Starts the screen as home does: an Intent with the picked image's Uri in "data". */
    private static EditActivity open() throws Exception {
        Bitmap image = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(100, 120, 140));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edit.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // GPUImage asks for OpenGL ES 2.0, which every device the app runs on has.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra("data", Uri.fromFile(file));
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && activity.undoManager == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull(activity.undoManager);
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
