package com.talrovan.magiceraser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.ToolConfigManager;
import com.talrovan.magiceraser.views.RemoveCanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;

import app.ui.ChoiceDialog;
import app.ui2.SelectionTool;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RemoveActivityTest {

    private static final int WIDTH = 160;
    private static final int HEIGHT = 120;
    private static final int GREY = Color.rgb(128, 128, 128);

    private Bitmap input;
    private Uri picked;

    @Before
    public void setUp() {
        // The singleton outlives a test in Robolectric's sandbox; each test is a first visit.
        AppPreferences.instance = null;
        StubServer.start();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // A grey picture with a red square in the middle: the object to erase.
        input = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        input.eraseColor(GREY);
        for (int y = 50; y < 70; y++) {
            for (int x = 70; x < 90; x++) {
                input.setPixel(x, y, Color.RED);
            }
        }
        insertImage(Bitmap.createScaledBitmap(input, 40, 30, false));
        insertImage(Bitmap.createScaledBitmap(input, 60, 45, false));
        picked = insertImage(input);
    }

    /**
     * The remove tool on a first visit: the gallery's pick comes back under "data", RemoveActivity
     * loads it behind its tutorial, whose taps end on the canvas; each tool is chosen by its own
     * button, a brush stroke is undone and redone, the detect tool's intro plays to its end, a tap
     * on the square marks it, the inpaint answer shows on the canvas, and the saved result differs
     * from the picked image inside the mask only; the save screen hands it on to the background tool.
     */
    @Test
    public void erasesTheDetectedObjectAndSavesIt() throws IOException {
        ToolConfigManager.getInstance().selectedTool = 2;
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        Waits.waitFor(() -> gallery.photoItems.size() == 3);
        gallery.photoGrid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        gallery.photoGrid.layout(0, 0, 720, 1000);
        View item = gallery.photoGrid.findViewHolderForAdapterPosition(2).itemView;
        tap(gallery.photoGrid, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        Waits.waitFor(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Uri uri = shadowOf(gallery).getResultIntent().getParcelableExtra("data");
        assertEquals(picked, uri);

        RemoveActivity activity = openRemove(uri);
        RemoveCanvas canvas = activity.canvas;
        Bitmap before = canvas.getImageBitmap();
        // The tools' containers: brush, lasso, detect (the code's field names differ).
        activity.findViewById(R.id.undo_container).performClick();
        assertEquals(SelectionTool.BRUSH, canvas.currentTool);
        brush(canvas, new float[][] {{10, 20}, {40, 20}});
        assertFalse(canvas.isMaskEmpty());
        assertTrue(activity.helpLabel.isShown());
        activity.undoButton.performClick();
        assertTrue(canvas.isMaskEmpty());
        activity.redoButton.performClick();
        assertFalse(canvas.isMaskEmpty());
        activity.findViewById(R.id.action_container).performClick();
        assertEquals(SelectionTool.LASSO, canvas.currentTool);
        assertTrue(activity.lassoHint.isShown());

        // The first choice of detect shows its intro, which plays its animations and closes.
        activity.findViewById(R.id.clear_container).performClick();
        assertEquals(SelectionTool.DETECT, canvas.currentTool);
        assertTrue(activity.overlayPanel.isShown());
        Waits.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return activity.overlayPanel.getVisibility() == View.GONE;
        });
        // The panel that the intro hid is back once it closes.
        assertTrue(activity.mainPanel.isShown());
        tapImage(canvas, 80, 60);
        Waits.waitFor(() -> Color.alpha(canvas.getMaskBitmap().getPixel(80, 60)) > 0 && activity.processingState == 1);
        assertEquals(0, Color.alpha(canvas.getMaskBitmap().getPixel(150, 110)));
        Bitmap mask = canvas.getMaskBitmap().copy(Bitmap.Config.ALPHA_8, false);

        activity.helpLabel.performClick();
        Waits.waitFor(() -> canvas.getImageBitmap() != before);
        assertEquals(1, activity.processingState);

        activity.doneLabel.performClick();
        Intent save = waitForStarted(activity);
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("RemoveActivity", save.getStringExtra("calling_activity"));
        Uri savedUri = save.getParcelableExtra("data");
        SaveActivity saveActivity = Robolectric.buildActivity(SaveActivity.class, save).setup().get();
        assertEquals(savedUri, saveActivity.savedUri);
        // The save screen shows the saved image.
        Waits.waitFor(() -> saveActivity.previewImage.getDrawable() != null);
        assertTrue(saveActivity.previewImage.getWidth() > 0 && saveActivity.previewImage.getHeight() > 0);

        // The result is written to the app's cache dir, which the FileProvider Uri names.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), savedUri.getLastPathSegment());
        byte[] jpeg = Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(WIDTH, saved.getWidth());
        assertEquals(HEIGHT, saved.getHeight());
        int changedInside = 0;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                boolean changed = distance(saved.getPixel(x, y), input.getPixel(x, y)) > 48;
                if (nearMask(mask, x, y, 0)) {
                    changedInside += changed ? 1 : 0;
                } else if (!nearMask(mask, x, y, 4)) {
                    assertFalse("changed outside the mask at " + x + "," + y, changed);
                }
            }
        }
        // The red square lies inside the mask and is filled from the grey around it.
        assertTrue(changedInside >= 20 * 20);
        assertTrue(distance(saved.getPixel(80, 60), GREY) < 48);

        // "Continue with" Background: home, then the background screen with the saved image, whose
        // mask opens the cutout with both images.
        saveActivity.editContainer.performClick();
        // The shadow hands the started intents back newest first.
        Intent background = waitForStarted(saveActivity);
        assertEquals(BackgroundHomeActivity.class.getName(), background.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), waitForStarted(saveActivity).getComponent().getClassName());
        assertEquals(savedUri, background.getParcelableExtra("data"));
        BackgroundHomeActivity backgroundHome =
                Robolectric.buildActivity(BackgroundHomeActivity.class, background).setup().get();
        Waits.waitFor(() -> backgroundHome.imagesAdapter != null);
        // The picture is as wide as a thumbnail: the lists still draw what they were given.
        View window = backgroundHome.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        backgroundHome.previewView.performClick();
        Intent cutoutIntent = waitForStarted(backgroundHome);
        assertEquals(BGCutoutActivity.class.getName(), cutoutIntent.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(BGCutoutActivity.class, cutoutIntent).setup().get().isFinishing());
    }

    /**
     * An inpaint that the server refuses (a session it does not know) stops the loading state and
     * offers the retry dialog; confirming it sends the inpaint again, which succeeds.
     */
    @Test
    public void failedInpaintOffersRetry() {
        RemoveActivity activity = openRemove(picked);
        RemoveCanvas canvas = activity.canvas;
        Bitmap before = canvas.getImageBitmap();
        String session = canvas.getImageId();
        brush(canvas, new float[][] {{64, 60}, {96, 60}});
        canvas.setImageId(UUID.randomUUID().toString());

        activity.helpLabel.performClick();
        Waits.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
        ChoiceDialog retry = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertFalse(activity.pulseAnimator.isRunning());
        assertFalse(activity.isFinishing());
        assertTrue(canvas.getImageBitmap() == before);

        canvas.setImageId(session);
        retry.confirmButton.performClick();
        assertFalse(retry.isShowing());
        Waits.waitFor(() -> canvas.getImageBitmap() != before);
        assertEquals(1, activity.processingState);
    }

    /** Unpaid, the pro inpaint switch does not stay on: it opens the purchase sheet instead. */
    @Test
    public void proSwitchNeedsPurchase() {
        RemoveActivity activity = openRemove(picked);
        activity.inpaintSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.inpaintSwitch.isChecked());
        assertNotNull(activity.requestHandler);
        assertTrue(activity.requestHandler.isAdded());
    }

    /**
     * Starts RemoveActivity as the home screen does with the gallery's Uri, taps through the first
     * visit's tutorial and waits for the upload.
     */
    private static RemoveActivity openRemove(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoveActivity.class);
        intent.putExtra("data", uri);
        RemoveActivity activity = Robolectric.buildActivity(RemoveActivity.class, intent).setup().get();
        // The tutorial: the brush tip, the paint tip over the canvas, then the remove and done tips.
        assertTrue(activity.firstTipLayout.isShown());
        activity.tipDismissView.performClick();
        assertTrue(activity.secondTipLayout.isShown());
        activity.tipDismissView.performClick();
        assertTrue(activity.thirdTipLayout.isShown());
        activity.tipDismissView.performClick();
        assertFalse(activity.dimOverlay.isClickable());
        Waits.waitFor(() -> activity.canvas.getImageId() != null && activity.processingState == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.canvas.isShown());
        assertTrue(activity.canvas.getWidth() > 0 && activity.canvas.getHeight() > 0);
        return activity;
    }

    /** One brush stroke through the given image points, as a finger draws it. */
    private static void brush(RemoveCanvas canvas, float[][] points) {
        long down = SystemClock.uptimeMillis();
        touch(canvas, down, MotionEvent.ACTION_DOWN, points[0]);
        // Moves draw only once the stroke is older than the canvas's minimum interval.
        sleep(260);
        for (float[] point : points) {
            touch(canvas, down, MotionEvent.ACTION_MOVE, point);
        }
        touch(canvas, down, MotionEvent.ACTION_UP, points[points.length - 1]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the given image point. */
    private static void tapImage(RemoveCanvas canvas, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(canvas, down, MotionEvent.ACTION_DOWN, new float[] {x, y});
        touch(canvas, down, MotionEvent.ACTION_UP, new float[] {x, y});
    }

    private static void touch(RemoveCanvas canvas, long down, int action, float[] point) {
        float scale = canvas.fitScale * canvas.zoom;
        float x = canvas.getWidth() / 2f - canvas.imageCenterX * scale + point[0] * scale;
        float y = canvas.getHeight() / 2f - canvas.imageCenterY * scale - canvas.bottomBarHeight / 2f
                + point[1] * scale;
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        canvas.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, down + 50, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static boolean nearMask(Bitmap mask, int x, int y, int radius) {
        for (int dy = -radius; dy <= radius; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                int mx = x + dx;
                int my = y + dy;
                if (mx >= 0 && my >= 0 && mx < mask.getWidth() && my < mask.getHeight()
                        && Color.alpha(mask.getPixel(mx, my)) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int distance(int a, int b) {
        return Math.max(Math.abs(Color.red(a) - Color.red(b)),
                Math.max(Math.abs(Color.green(a) - Color.green(b)), Math.abs(Color.blue(a) - Color.blue(b))));
    }

    private static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        Waits.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the picture to the media store; its bytes are what opening its Uri reads. */
    private static Uri insertImage(Bitmap bitmap) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        assertNotNull(uri);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** The device's media store for the run: the images inserted, listed newest first. */
    public static final class MediaProvider extends ContentProvider {
        private int count;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ++count);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = count; id >= 1; id--) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(MediaStore.Images.Media._ID, id);
                row.add(MediaStore.Images.Media.DISPLAY_NAME, "image" + id + ".png");
                row.add(MediaStore.Images.Media.BUCKET_ID, 1);
                row.add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Pictures");
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
