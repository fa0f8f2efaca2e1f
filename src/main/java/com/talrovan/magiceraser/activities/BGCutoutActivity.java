/*
 * Drives the background-removal editor. onCreate binds the views, pulses the canvas alpha as a
 * loading indicator and passes the image and mask Uris from the Intent to a TaskRunnable on a
 * single-thread executor; if either Uri is missing, the activity finishes. In AI mode, hint
 * strokes on BGCutoutCanvas feed processCutout, while manual mode uses RESTORE and REMOVE brushes.
 * setAiMode, updateHintMode and setManualTool keep the canvas mode and the button highlights in
 * step. The undo and redo stacks of editHistory set the button states and decide whether leaving
 * needs confirmation, and onPause stores the mode, brush and hint in AppPreferences.
 */
package com.talrovan.magiceraser.activities;

import com.android.volley.DefaultRetryPolicy;

import app.history.ActivityCallback;

import app.callbacks.BGCutoutCallback;
import app.callbacks.BGCutoutClickListener;
import app.callbacks.BGCutoutResultHandler;
import app.callbacks.BGCutoutRunnable;
import app.callbacks.EdgeToEdgeActivity;
import app.callbacks.TaskRunnable;

import androidx.core.content.ContextCompat;

import app.cutout.BrushMode;
import app.cutout.HintMode;

import app.editor.MaskSnapshot;

import app.billing.ImageApiRequest;

import app.task.TaskRunner;

import app.ui.RemoveBackDialog;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.views.editbackground.BGCutoutCanvas;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.billing.DelegateHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BGCutoutActivity extends EdgeToEdgeActivity {

    public static final int DEFAULT_MODE = 0;
    public Toolbar toolbar;
    public TextView titleText;
    public BGCutoutCanvas canvas;
    public ImageButton undoButton, redoButton, resetButton;
    public View clearButton;
    public TextView brushSizeValue;
    public SeekBar brushSizeSeekBar;
    public TextView sizeLabel;
    public LinearLayout aiModeLayout, manualModeLayout;
    public ImageView aiModeIcon, manualModeIcon;
    public TextView aiModeText, manualModeText;
    public LinearLayout toolsLayout;
    public LinearLayout bottomLayout;
    public LinearLayout actionLayout;
    public LinearLayout hintContainer;
    public LinearLayout controlsBackground;
    public ImageView positiveIcon, negativeIcon, hintIcon;
    public TextView positiveLabel, negativeLabel, statusText;
    public View overlayView;
    public View loadingOverlay;
    public View hintTouchOverlay;
    public FrameLayout negativeButton, positiveButton;
    /**
     * Tracks which mode is active. setAiMode writes it, and updateHintMode, processCutout and
     * onPause read it.
     */
    public boolean isAiMode = false;
    public Bitmap processedBitmap;
    public String imageId;
    public Bitmap workingBitmap;
    public Bitmap originalBitmap;
    public Bitmap sourceBitmap;
    /**
     * Task that may be posted to mainHandler. processCutout removes it from the queue before
     * starting a new cutout.
     */
    public BGCutoutRunnable pendingTask;
    public Bitmap previewBitmap;
    public Bitmap tempBitmap;
    public Bitmap cachedBitmap;
    public Bitmap savedBitmap;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ObjectAnimator pulseAnimator;
    /**
     * Last manual brush and last non-NONE AI hint. They are used when a mode switch finds no
     * button selected, and onPause saves them by name.
     */
    public BrushMode manualTool = BrushMode.REMOVE;
    public HintMode aiHint = HintMode.NEGATIVE;
    public ActivityCallback editHistory;
    /**
     * Read when the instance is constructed, from the same preference as isFirstRun. onCreate
     * writes false to that preference after showing the hint overlay.
     */
    public final boolean isFirstStart = AppPreferences.getInstance().prefs.getBoolean("first_start_remove_background", true);

    /**
     * Writes the bitmap to a file in the cache directory and returns a content Uri from the
     * FileProvider whose authority is the package name plus ".provider". The Uri is built before
     * the file is written.
     */
    public final Uri saveBitmapToUri(Bitmap bitmap, String fileName, boolean asJpeg) throws IOException {
        File cacheDir = getCacheDir();
        File file = new File(cacheDir, fileName);
        Uri uri = FileProvider.getUriForFile(BaseUtils.getAppContext(), BaseUtils.getAppContext().getPackageName() + ".provider", file);
        Objects.requireNonNull(uri);
        if (asJpeg) {
            // Writes JPEG at quality 100. The stream is closed by try-with-resources before the
            // Uri is returned.
            try (OutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            }
            return uri;
        }
        // raw pixel bytes, without any image encoding
        int rowBytes = bitmap.getRowBytes();
        // The buffer holds height times rowBytes bytes with no width, height or config header, so
        // a reader must already know those values. For example, a 100x50 ARGB_8888 bitmap has 400
        // row bytes and gives 20000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getHeight() * rowBytes);
        bitmap.copyPixelsToBuffer(buffer);
        byte[] bytes = buffer.array();
        try (OutputStream stream = new FileOutputStream(file)) {
            stream.write(bytes);
        }
        return uri;
    }

    /**
     * end() jumps the animator to its final keyframe, alpha 1.0, so the canvas is left fully
     * opaque; the overlay then stops taking clicks.
     */
    public final void stopPulseAnimation() {
        if (pulseAnimator.isRunning()) {
            pulseAnimator.end();
        }

        loadingOverlay.setClickable(false);
    }

    /**
     * Rebuilds an ALPHA_8 bitmap, one byte per pixel, from raw bytes like those saveBitmapToUri
     * writes. A 100x50 mask needs 5000 bytes.
     */
    public final Bitmap loadAlphaBitmap(Uri uri, int width, int height) {
        try (InputStream stream = getContentResolver().openInputStream(uri)) {
            // the stream holds raw ALPHA_8 pixels
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public final void handleBackClick() {
        FirebaseAnalytics.getInstance(this).a(null, "remove_bg_back_click");
        // More than two undo entries is the same threshold that enables the undo button in
        // updateButtonStates. Above it, leaving asks for confirmation through RemoveBackDialog;
        // otherwise the activity closes at once, which also happens while editHistory is still
        // null.
        if (editHistory != null && ((LinkedList) editHistory.undoStack).size() > 2) {
            RemoveBackDialog dialog = new RemoveBackDialog(this, 0);
            dialog.show();
        } else {
            this.finish();
        }
    }

    /**
     * A second main-looper handler, separate from mainHandler.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public boolean isFirstRun = false;
    public boolean hasBeenInitialized = false;

    /**
     * Does nothing while originalBitmap is null. The plan is passed to both the request and
     * BGCutoutResultHandler.
     */
    public final void reuploadImage(String plan) {
        Bitmap bitmap = this.originalBitmap;
        if (bitmap != null) {
            ImageApiRequest request = new ImageApiRequest(bitmap, plan, new BGCutoutCallback(this), new BGCutoutResultHandler(this, plan));
            // Volley waits 15000 ms and then retries once. With the default backoff multiplier of
            // 1, the retry timeout grows to 30000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            DelegateHolder.getInstance().enqueue(request);
            FirebaseAnalytics.getInstance(this).a(null, "re_upload_image_request");
        }
    }

    /**
     * Clears the selected state, passes color 0 to both icon tints and applies the given color to
     * both labels. Callers then highlight at most one button.
     */
    public final void resetToolColors(int color) {
        negativeButton.setSelected(false);
        positiveButton.setSelected(false);
        negativeIcon.setColorFilter(0);
        positiveIcon.setColorFilter(0);
        negativeLabel.setTextColor(color);
        positiveLabel.setTextColor(color);
    }

    public final void updateHintMode(HintMode hint) {
        int disabledColor = getResources().getColor(R.color.text_primary);
        int activeColor = getResources().getColor(R.color.item_selected);
        resetToolColors(disabledColor);

        // NONE clears the highlights but keeps the remembered aiHint, so a later mode switch can
        // restore it.
        if (hint != HintMode.NONE) {
            aiHint = hint;
        }

        // Both branches show toolsLayout. In AI mode, NEGATIVE or POSITIVE highlights its matching
        // button and NONE highlights neither.
        if (isAiMode) {
            toolsLayout.setVisibility(View.VISIBLE);

            if (hint == HintMode.NEGATIVE) {
                negativeButton.setSelected(true);
                negativeIcon.setColorFilter(activeColor);
                negativeLabel.setTextColor(activeColor);
            } else if (hint == HintMode.POSITIVE) {
                positiveButton.setSelected(true);
                positiveIcon.setColorFilter(activeColor);
                positiveLabel.setTextColor(activeColor);
            }
        } else {
            toolsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The canvas mode is set first, and the button highlights follow.
     */
    public final void setManualTool(BrushMode mode) {
        canvas.setMode(mode);
        manualTool = mode;

        int disabledColor = getResources().getColor(R.color.text_primary);
        int activeColor = getResources().getColor(R.color.item_selected);

        resetToolColors(disabledColor);

        // Switches on ordinal, so the result depends on BrushMode's declaration order. Ordinal 1
        // lights the positive button, 2 lights the negative one, and 0 or any other value leaves
        // both plain.
        switch (mode.ordinal()) {
            case 0:
                resetToolColors(disabledColor);
                break;

            case 1:
                positiveButton.setSelected(true);
                positiveIcon.setColorFilter(activeColor);
                positiveLabel.setTextColor(activeColor);
                toolsLayout.setVisibility(View.VISIBLE);
                break;

            case 2:
                negativeButton.setSelected(true);
                negativeIcon.setColorFilter(activeColor);
                negativeLabel.setTextColor(activeColor);
                toolsLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void setAiMode(boolean isAI) {
        isAiMode = isAI;
        canvas.setMode(BrushMode.NONE);
        // Both canvas modes are cleared before the new mode sets its own, so no brush or hint from
        // the old mode stays active.
        canvas.setHintDrawingMode(HintMode.NONE);

        int activeTextColor = getResources().getColor(R.color.status_bar_color);
        int disabledTextColor = getResources().getColor(R.color.text_disabled);
        int activeIconTint = getResources().getColor(R.color.status_bar_color);
        int disabledIconTint = getResources().getColor(R.color.text_disabled);

        manualModeLayout.setSelected(false);
        manualModeIcon.setColorFilter(disabledIconTint);
        manualModeText.setTextColor(disabledTextColor);

        aiModeLayout.setSelected(false);
        aiModeIcon.setColorFilter(disabledIconTint);
        aiModeText.setTextColor(disabledTextColor);

        if (isAiMode) {
            aiModeLayout.setSelected(true);
            aiModeIcon.setColorFilter(activeIconTint);
            aiModeText.setTextColor(activeTextColor);

            toolsLayout.setVisibility(View.VISIBLE);

            // The button selected before the switch carries over: positive maps to the POSITIVE
            // hint, negative to NEGATIVE, and with neither selected the remembered aiHint is used.
            // The check must run before updateHintMode, which clears the selection.
            if (positiveButton.isSelected()) {
                canvas.setHintDrawingMode(HintMode.POSITIVE);
                updateHintMode(HintMode.POSITIVE);
            } else if (negativeButton.isSelected()) {
                canvas.setHintDrawingMode(HintMode.NEGATIVE);
                updateHintMode(HintMode.NEGATIVE);
            } else {
                canvas.setHintDrawingMode(aiHint);
                updateHintMode(aiHint);
            }

        } else {
            manualModeLayout.setSelected(true);
            manualModeIcon.setColorFilter(activeIconTint);
            manualModeText.setTextColor(activeTextColor);

            toolsLayout.setVisibility(View.VISIBLE);

            // Same carry-over for manual mode: positive maps to RESTORE, negative to REMOVE, and
            // otherwise the remembered manualTool is used.
            if (positiveButton.isSelected()) {
                setManualTool(BrushMode.RESTORE);
            } else if (negativeButton.isSelected()) {
                setManualTool(BrushMode.REMOVE);
            } else {
                setManualTool(manualTool);
            }
        }

        // Erasing both stroke bitmaps to transparent and clearing strokeActive drops any
        // half-drawn hints, so they are not carried into the new mode.
        if (canvas.positiveStrokesBitmap != null) {
            canvas.positiveStrokesBitmap.eraseColor(0);
            canvas.invalidate();
        }
        if (canvas.negativeStrokesBitmap != null) {
            canvas.negativeStrokesBitmap.eraseColor(0);
            canvas.invalidate();
        }
        canvas.strokeActive = false;
        canvas.invalidate();
    }

    public final void startPulseAnimation() {
        // The overlay swallows taps while loading, and the isRunning check keeps repeated calls
        // from restarting the cycle.
        loadingOverlay.setClickable(true);
        if (!pulseAnimator.isRunning()) {
            pulseAnimator.start();
        }
    }

    /**
     * Dims the status bar and the loading overlay, then raises the hint container, the status text
     * and the touch overlay in that order. The touch overlay therefore ends on top and receives
     * taps through a BGCutoutClickListener with index 9.
     */
    public final void showHintMode() {
        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.overlay_dim));
        loadingOverlay.setBackgroundColor(ContextCompat.getColor(this, R.color.overlay_dim));
        loadingOverlay.setClickable(true);
        controlsBackground.setBackgroundResource(R.drawable.bg_hint_controls);
        hintContainer.bringToFront();
        statusText.setVisibility(View.VISIBLE);
        statusText.bringToFront();
        hintTouchOverlay.bringToFront();
        hintTouchOverlay.setOnClickListener(new BGCutoutClickListener(this, 9));
    }

    public final void processCutout() {
        // The plan string sent with requests is "pro" with an active subscription and "free"
        // otherwise.
        String plan = "free";
        if (BaseUtils.hasActiveSubscription()) {
            plan = "pro";
        }

        // Work is sent only in AI mode with a loaded sourceBitmap; in every other case the method
        // just stops the pulse.
        if (isAiMode && sourceBitmap != null) {
            // With an imageId, the cutout runs through TaskRunner on a fresh single-thread
            // executor that it also receives. A null canvas returns without stopping the pulse.
            if (imageId != null && !imageId.isEmpty()) {
                if (canvas == null) {
                    return;
                }

                BGCutoutRunnable task = pendingTask;
                if (task != null) {
                    // A queued pendingTask is dropped so it does not run after this newer request.
                    mainHandler.removeCallbacks(task);
                }

                Executor executor = Executors.newSingleThreadExecutor();
                executor.execute(new TaskRunner(this, executor, plan, 7));
                return;
            }

            // Without an imageId, the pulse stops and the original image is sent again through
            // reuploadImage.
            this.stopPulseAnimation();
            this.reuploadImage(plan);
            return;
        }

        this.stopPulseAnimation();
    }

    public final void updateButtonStates() {
        // Expects editHistory to be set. Enabled buttons get alpha 1.0 and disabled ones 0.4, and
        // the else branches leave visibility unchanged.
        if (((LinkedList) editHistory.undoStack).size() > 2) {
            undoButton.setVisibility(View.VISIBLE);
            undoButton.setAlpha(1.0f);
        } else {
            undoButton.setAlpha(0.4f);
        }

        if (((LinkedList) editHistory.redoStack).size() > 0) {
            redoButton.setVisibility(View.VISIBLE);
            redoButton.setAlpha(1.0f);
        } else {
            redoButton.setAlpha(0.4f);
        }

        Bitmap maskBitmap = canvas.getMaskBitmap();
        LinkedList undoStack = (LinkedList) editHistory.undoStack;
        // This is a reference comparison: reset lights up whenever the canvas returns a different
        // Bitmap object from the one in the snapshot at index 0 of undoStack, even if the pixels
        // match.
        if (maskBitmap != ((MaskSnapshot) (undoStack.size() < 2 ? null : undoStack.get(0))).maskBitmap) {
            resetButton.setVisibility(View.VISIBLE);
            resetButton.setAlpha(1.0f);
        } else {
            resetButton.setAlpha(0.4f);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_cutout);
        FirebaseAnalytics.getInstance(this).a(null, "remove_bg_view");
        // Read from the same preference as isFirstStart, but here during onCreate instead of at
        // construction.
        isFirstRun = AppPreferences.getInstance().prefs.getBoolean("first_start_remove_background", true);

        // Initialize views
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        titleText = findViewById(R.id.header_title);
        canvas = findViewById(R.id.image_canvas);
        overlayView = findViewById(R.id.overlay);
        undoButton = findViewById(R.id.btn_undo);
        redoButton = findViewById(R.id.btn_redo);
        resetButton = findViewById(R.id.btn_reset);
        clearButton = findViewById(R.id.btn_next);
        brushSizeValue = findViewById(R.id.brush_size_value);
        sizeLabel = findViewById(R.id.size_label);
        manualModeLayout = findViewById(R.id.layout_manual_mode);
        aiModeLayout = findViewById(R.id.layout_ai_mode);
        aiModeIcon = findViewById(R.id.icon_ai);
        manualModeIcon = findViewById(R.id.icon_manual);
        aiModeText = findViewById(R.id.text_ai);
        manualModeText = findViewById(R.id.text_manual);
        toolsLayout = findViewById(R.id.layout_tools);
        bottomLayout = findViewById(R.id.layout_bottom_panel);
        actionLayout = findViewById(R.id.layout_action);
        hintContainer = findViewById(R.id.layout_hint_container);
        controlsBackground = findViewById(R.id.layout_controls_background);
        positiveLabel = findViewById(R.id.positive_label);
        negativeLabel = findViewById(R.id.negative_label);
        statusText = findViewById(R.id.status_text);
        positiveIcon = findViewById(R.id.positive_icon);
        negativeIcon = findViewById(R.id.negative_icon);
        hintIcon = findViewById(R.id.hint_results);
        loadingOverlay = findViewById(R.id.loading_overlay);
        hintTouchOverlay = findViewById(R.id.layout_hint_touch_overlay);
        negativeButton = findViewById(R.id.btn_remove);
        positiveButton = findViewById(R.id.btn_restore);
        brushSizeSeekBar = findViewById(R.id.brush_size_seekbar);

        // Setup pulse animation
        Keyframe k0 = Keyframe.ofFloat(0f, 1.0f);
        Keyframe k1 = Keyframe.ofFloat(0.5f, 0.4f);
        Keyframe k2 = Keyframe.ofFloat(1f, 1.0f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofKeyframe("alpha", k0, k1, k2);
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(canvas, pvhAlpha);
        pulseAnimator.setDuration(1000);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        startPulseAnimation();

        // Get data from Intent
        Uri caUri = getIntent().getParcelableExtra("mask_uri");
        Uri orgUri = getIntent().getParcelableExtra("org_image_uri");
        imageId = getIntent().getStringExtra("imageId");

        // On a first run, showHintMode is called here, and again below when both Uris are present
        // and isFirstStart is true.
        if (isFirstRun) {
            showHintMode();
        }

        if (caUri != null && orgUri != null) {
            Executor executor = Executors.newSingleThreadExecutor();
            Handler mainHandler = new Handler(Looper.getMainLooper());

            // TaskRunnable gets both Uris, a main-looper handler and the executor, so its work
            // starts on the executor's own thread rather than the UI thread.
            executor.execute(new TaskRunnable(this, orgUri, caUri, mainHandler, executor, 0));
            if (isFirstStart) {
                showHintMode();
                // Written false right after the overlay is shown, so later launches skip the
                // overlay. apply() saves asynchronously.
                AppPreferences.getInstance().prefs.edit().putBoolean("first_start_remove_background", false).apply();
            }

            // Set listener for hint strokes
            canvas.setOnHintStrokeCompleteListener(new BGCutoutCallback(this));

        } else {
            // Without both Uris there is nothing to edit, so the pulse stops and the activity
            // closes.
            stopPulseAnimation();
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Settings are stored only once editHistory exists, and each key goes through its own edit
        // and apply.
        if (editHistory != null) {
            AppPreferences.getInstance().prefs.edit()
                    .putBoolean("last_cutout_is_ai_mode", isAiMode)
                    .apply();

            AppPreferences.getInstance().prefs.edit()
                    .putString("last_cutout_manual_tool", manualTool.name())
                    .apply();

            AppPreferences.getInstance().prefs.edit()
                    .putString("last_cutout_ai_hint", aiHint.name())
                    .apply();

            AppPreferences.getInstance().prefs.edit()
                    .putBoolean("has_run_cutout_once", true)
                    .apply();
        }
    }

    @Override
    public final void onBackPressed() {
        // The system back key shares handleBackClick with the toolbar back, including the
        // confirmation.
        handleBackClick();
    }
}
