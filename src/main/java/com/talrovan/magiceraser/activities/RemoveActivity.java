/*
 * Runs the object-removal editor: it loads the image passed in the "data" extra into a
 * RemoveCanvas, lets the user pick one of four tools, and sends the image, a region list or a mask
 * to the server through Volley requests queued on DelegateHolder. The fields hold the screen
 * state. cancelPendingCallbacks, resetUi, showDetectingState and showRetryState switch the screen
 * between normal editing, a dimmed processing overlay and an error prompt. Each of those state
 * methods first drops any queued callback so a runnable from the previous state cannot fire in the
 * next. startLoadingAnimation and stopLoadingAnimation pulse the canvas while work is under way.
 */
package com.talrovan.magiceraser.activities;

import com.android.volley.DefaultRetryPolicy;

import androidx.core.content.ContextCompat;

import app.touch.DelayedTouchListener;

import app.callbacks.RemoveActivityListener;
import app.callbacks.RemoveAnimatorListener;
import app.callbacks.EdgeToEdgeActivity;
import app.callbacks.NoOpClickListener;
import app.callbacks.RemoveClickListener;
import app.callbacks.CheckedChangeDispatcher;
import app.callbacks.RemoveActivityCallback;
import app.callbacks.ProgressHider;
import app.callbacks.SeekBarProgressListener;

import app.dispatch3.MultiCallbackAdapter;

import app.ui.RemoveBackDialog;

import app.holder.TaggedWrapper;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;


import com.airbnb.lottie.LottieAnimationView;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.views.RemoveCanvas;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.aigenerate.SubscriptionBottomSheet;

import app.billing.ImageApiRequest;
import app.billing.AdManager;
import app.billing.DelegateHolder;
import app.billing.BillingManager;
import app.billing.ImageProcessRequest2;

import app.ui2.SelectionTool;

import java.util.ArrayList;
import java.util.List;
import com.android.volley.Request;

/**
 * Callback objects built with this activity and an integer code, such as RemoveClickListener and
 * RemoveActivityCallback, receive the public fields and methods below, so those members stay
 * public.
 */
public class RemoveActivity extends EdgeToEdgeActivity {

    public RemoveCanvas canvas;
    public ConstraintLayout mainPanel;

    public static final int DEFAULT_STATE = 0;

    public ImageButton undoButton;
    public ImageButton redoButton;
    public FrameLayout tapTargetFrameOne;
    public FrameLayout tapTargetFrameTwo;
    public FrameLayout tapTargetFrameThree;
    public ImageButton clearButton;

    public TextView helpLabel;
    public SwitchMaterial inpaintSwitch;

    /**
     * Read only by startLoadingAnimation, where the value 3 also shows the spinner.
     */
    public int processingState;
    public TextView detectHint;
    public TextView lassoHint;
    public SeekBar brushSizeSeekBar;
    public TextView brushSizeLabel;
    public LinearLayout brushOptionsPanel;
    public LinearLayout undoContainer;
    public LinearLayout redoContainer;
    public LinearLayout clearContainer;

    public LinearLayout eraseContainer;
    public LinearLayout tipContainer;
    public LinearLayout bottomBar;

    public ImageView brushIcon;
    public ImageView lassoIcon;
    public ImageView detectIcon;
    public ImageView eraseToolIcon;
    public TextView brushLabel;
    public TextView lassoLabel;
    public TextView detectLabel;
    public TextView eraseLabel;
    public TextView doneLabel;

    public View dimOverlay;
    public SpinKitView loadingSpinner;
    public ObjectAnimator pulseAnimator;

    /**
     * Set to DEFAULT_STATE (0) when the first-start tutorial opens.
     */
    public int startStep;
    public ConstraintLayout firstTipLayout;
    public ConstraintLayout secondTipLayout;
    public ConstraintLayout thirdTipLayout;
    public ConstraintLayout fourthTipLayout;
    public View tipDismissView;

    public FrameLayout brushTool;
    public FrameLayout lassoTool;
    public FrameLayout detectTool;
    public FrameLayout eraseTool;

    public ConstraintLayout overlayPanel;
    public ImageView rightStatusIcon;
    public ImageView leftStatusIcon;
    public TextView statusText;

    public LottieAnimationView welcomeAnimation;
    public LottieAnimationView detectAnimation;
    public LottieAnimationView inpaintAnimation;

    /**
     * Set true by showDetectingState and cleared by resetUi and onDestroy.
     */
    public boolean detectingActive = false;
    /**
     * Chooses, in showDetectingState, whether tapping the dim overlay has a click handler.
     */
    public boolean hasResult = false;
    /**
     * Chooses, in showRetryState, whether tapping the dim overlay has a click handler.
     */
    public boolean canRetry = false;

    /**
     * Paired with pendingCallback; cancelPendingCallbacks removes the runnable from this handler
     * and nulls both.
     */
    public Handler callbackHandler;
    public Runnable pendingCallback;

    public SubscriptionBottomSheet requestHandler;

    public ArrayList pendingRegions;
    public boolean inpaintRequested;
    public boolean autoMode;

    /**
     * Acts only when both fields are set, and nulls them after removing the runnable, so a second
     * call is a no-op. When only one of the two is set, neither is cleared.
     */
    public final void cancelPendingCallbacks() {
        if (callbackHandler != null && pendingCallback != null) {
            callbackHandler.removeCallbacks(pendingCallback);
            callbackHandler = null;
            pendingCallback = null;
        }
    }

    /**
     * Returns to plain editing: clears the three flags, restores the status bar tint, hides and
     * disarms the dim overlay, and shows the main panel again.
     */
    public final void resetUi() {
        cancelPendingCallbacks();

        detectingActive = false;
        hasResult = false;
        canRetry = false;

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlackTrans30));
        dimOverlay.setBackgroundColor(0);
        dimOverlay.setClickable(false);
        dimOverlay.setOnClickListener(null);
        // Resets only translationZ; the view's base elevation is left as it is.
        clearElevation(dimOverlay);
        dimOverlay.setVisibility(View.GONE);
        mainPanel.setVisibility(View.VISIBLE);

        statusText.setText(R.string.text_detect_object);
        overlayPanel.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        clearElevation(bottomBar);

        // The Lottie views are paused and hidden only while they are animating. One that has
        // already finished keeps its current visibility.
        if (detectAnimation != null && detectAnimation.isAnimating()) {
            detectAnimation.pauseAnimation();
            detectAnimation.clearAnimation();
            detectAnimation.setVisibility(View.INVISIBLE);
        }

        if (inpaintAnimation != null && inpaintAnimation.isAnimating()) {
            inpaintAnimation.pauseAnimation();
            inpaintAnimation.clearAnimation();
            inpaintAnimation.setVisibility(View.INVISIBLE);
        }

        rightStatusIcon.setVisibility(View.INVISIBLE);
        leftStatusIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the error text over the overlay and plays the inpaint animation. It does not change
     * whether the overlay is clickable.
     */
    public final void showRetryState() {
        cancelPendingCallbacks();

        statusText.setText(R.string.text_detect_object_error);

        // With canRetry false the listener is removed, so taps on the overlay do nothing.
        if (canRetry) {
            dimOverlay.setOnClickListener(new RemoveClickListener(this, 5));
        } else {
            dimOverlay.setOnClickListener(null);
        }

        if (inpaintAnimation != null) {
            inpaintAnimation.setVisibility(View.VISIBLE);
            inpaintAnimation.enableMergePathsForKitKatAndAbove(true);
            inpaintAnimation.setFailureListener(new ProgressHider(this, 1));
            // The left status icon is hidden while the animation plays; listeners attached with
            // this activity receive its failure and progress events.
            leftStatusIcon.setVisibility(View.INVISIBLE);
            inpaintAnimation.addAnimatorListener(new RemoveAnimatorListener(this, 1));
            inpaintAnimation.playAnimation();
        }
    }

    /**
     * Builds a detection request from the canvas image id, the current bitmap and the given
     * regions. Success goes to RemoveActivityCallback code 4. The error listener is also given the
     * same region list.
     */
    public final void requestDetection(List regions) {
        Bitmap bitmap = canvas.getImageBitmap();
        Log.d("RemoveActivity", regions.toString());
        Request request = new ImageProcessRequest2(canvas.getImageId(), bitmap, regions,
                new RemoveActivityCallback(this, 4),
                new RemoveActivityListener(this, regions));
        // Volley's DefaultRetryPolicy(15000, 1, 1.0f) waits 15 s on the first try and allows one
        // retry. The timeout grows by timeout × 1.0, so the retry waits 30 s.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        DelegateHolder.getInstance().enqueue(request);
        FirebaseAnalytics.getInstance(this).a(null, "detect_request");
    }

    /**
     * Sends the canvas image and its mask for inpainting. Success goes to callback code 2 and
     * errors go to code 3.
     */
    public final void requestInpaint() {
        // inpaintRequested is only ever set to true here, never reset. With the switch off and
        // autoMode true, the flag stays as it was but the request still gets true.
        if (inpaintSwitch.isChecked()) {
            inpaintRequested = true;
        }

        Bitmap imageBitmap = canvas.getImageBitmap();
        Bitmap maskBitmap = canvas.getMaskBitmap();
        Request request = new ImageProcessRequest2(canvas.getImageId(), imageBitmap, maskBitmap,
                inpaintSwitch.isChecked() || autoMode,
                new RemoveActivityCallback(this, 2),
                new RemoveActivityCallback(this, 3));
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        DelegateHolder.getInstance().enqueue(request);
        FirebaseAnalytics.getInstance(this).a(null, "inpaint_request");
    }

    /**
     * Uploads the current canvas bitmap with ImageApiRequest. Success goes to callback code 0 and
     * errors go to code 1, with the same 15 s, one-retry policy.
     */
    public final void requestUpload() {
        Bitmap bitmap = canvas.getImageBitmap();
        Request request = new ImageApiRequest(bitmap,
                new RemoveActivityCallback(this, 0),
                new RemoveActivityCallback(this, 1));
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        DelegateHolder.getInstance().enqueue(request);
        FirebaseAnalytics.getInstance(this).a(null, "upload_request");
    }

    /**
     * Makes the overlay swallow taps and starts the canvas alpha pulse. The isRunning check keeps
     * a second call from restarting the pulse mid-cycle.
     */
    public final void startLoadingAnimation() {
        dimOverlay.setClickable(true);
        if (!pulseAnimator.isRunning()) {
            pulseAnimator.start();
        }
        if (processingState == 3) {
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enters the processing look: tints the status bar and overlay, hides the main panel, raises
     * the overlay, bottom bar and overlay panel, and plays the detect animation.
     */
    public final void showDetectingState() {
        cancelPendingCallbacks();

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary02Trans));
        dimOverlay.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary02Trans));
        mainPanel.setVisibility(View.GONE);
        dimOverlay.setVisibility(View.VISIBLE);
        dimOverlay.setClickable(true);
        // bringToFront raises a view within its own parent. Calling it on the overlay, then the
        // bottom bar, then the overlay panel leaves the later ones on top where they share a
        // parent.
        dimOverlay.bringToFront();
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.bringToFront();

        if (hasResult) {
            dimOverlay.setOnClickListener(new RemoveClickListener(this, 2));
        } else {
            dimOverlay.setOnClickListener(null);
        }

        overlayPanel.setVisibility(View.VISIBLE);
        overlayPanel.bringToFront();
        detectingActive = true;

        if (detectAnimation != null) {
            detectAnimation.setVisibility(View.VISIBLE);
            detectAnimation.enableMergePathsForKitKatAndAbove(true);
            detectAnimation.setFailureListener(new ProgressHider(this, 0));
            rightStatusIcon.setVisibility(View.INVISIBLE);
            detectAnimation.addAnimatorListener(new RemoveAnimatorListener(this, 0));
            detectAnimation.playAnimation();
        }
    }

    /**
     * Reflects canvas history in the buttons. Alpha 1.0 means available and 0.4 means dimmed. The
     * click listeners stay attached either way.
     */
    public final void updateUndoRedoState() {
        if (canvas.canUndo()) {
            // Undo is only ever made visible here, never hidden.
            undoButton.setVisibility(View.VISIBLE);
            undoButton.setAlpha(1.0f);
        } else {
            undoButton.setAlpha(0.4f);
        }

        if (canvas.canRedo()) {
            redoButton.setAlpha(1.0f);
        } else {
            redoButton.setAlpha(0.4f);
        }

        if (canvas.hasChanges()) {
            clearButton.setAlpha(1.0f);
        } else {
            clearButton.setAlpha(0.4f);
        }
    }

    /**
     * Varargs helpers, so one call can handle several views; an empty call does nothing.
     */
    public static void clearElevation(View... views) {
        for (View view : views) {
            view.setTranslationZ(0);
        }
    }

    public static void showAndBringToFront(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
        }
    }

    /**
     * Uses end() rather than cancel(), so the pulse jumps to its final keyframe and the canvas
     * alpha returns to 1.0. The spinner is hidden whatever processingState is.
     */
    public final void stopLoadingAnimation() {
        if (pulseAnimator.isRunning()) {
            pulseAnimator.end();
        }
        dimOverlay.setClickable(false);
        loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public final void onBackPressed() {
        // Back never closes the screen directly; RemoveBackDialog decides.
        new RemoveBackDialog(this, 0).show();
    }

    @Override
    public final void finish() {
        // When this activity is the last in its task, HomeActivity is started first with
        // force_billing_check set, so finishing lands the user on home instead of leaving the app.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(268468224);
            intent.putExtra("force_billing_check", true);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Clears pending callbacks, flags and running animations so none outlive the activity.
        // Only pulseAnimator is null-checked here, since it is created late in onCreate.
        cancelPendingCallbacks();
        detectingActive = false;
        hasResult = false;
        canRetry = false;

        if (welcomeAnimation != null && welcomeAnimation.isAnimating()) {
            welcomeAnimation.cancelAnimation();
        }
        if (detectAnimation != null && detectAnimation.isAnimating()) {
            detectAnimation.cancelAnimation();
            detectAnimation.clearAnimation();
        }
        if (inpaintAnimation != null && inpaintAnimation.isAnimating()) {
            inpaintAnimation.cancelAnimation();
            inpaintAnimation.clearAnimation();
        }
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Every findViewById below needs this layout to be set first.
        setContentView(R.layout.activity_remove_object2);

        FirebaseAnalytics.getInstance(this).a(null, "remove_view");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        Drawable drawable = getDrawable(R.drawable.ic_back_arrow);
        drawable.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        canvas = findViewById(R.id.canvas);
        mainPanel = findViewById(R.id.main_panel);
        undoButton = findViewById(R.id.undo_button);
        redoButton = findViewById(R.id.redo_button);
        tapTargetFrameOne = findViewById(R.id.tap_target_frame_1);
        tapTargetFrameTwo = findViewById(R.id.tap_target_frame_2);
        tapTargetFrameThree = findViewById(R.id.tap_target_frame_3);
        clearButton = findViewById(R.id.clear_button);
        helpLabel = findViewById(R.id.help_label);
        inpaintSwitch = findViewById(R.id.enhance_switch);
        detectHint = findViewById(R.id.detect_hint);
        lassoHint = findViewById(R.id.lasso_hint);
        brushSizeSeekBar = findViewById(R.id.brush_size_seekbar);
        brushSizeLabel = findViewById(R.id.brush_size_label);
        brushOptionsPanel = findViewById(R.id.brush_options_panel);
        undoContainer = findViewById(R.id.undo_container);
        // Field names and IDs differ here: tipContainer holds redo_container, redoContainer holds
        // action_container, and eraseContainer holds done_container. Go by the ID when editing the
        // layout.
        tipContainer = findViewById(R.id.redo_container);
        redoContainer = findViewById(R.id.action_container);
        clearContainer = findViewById(R.id.clear_container);
        eraseContainer = findViewById(R.id.done_container);
        brushIcon = findViewById(R.id.brush_icon);
        lassoIcon = findViewById(R.id.lasso_icon);
        detectIcon = findViewById(R.id.detect_icon);
        eraseToolIcon = findViewById(R.id.erase_icon);
        brushLabel = findViewById(R.id.brush_label);
        lassoLabel = findViewById(R.id.lasso_label);
        detectLabel = findViewById(R.id.detect_label);
        eraseLabel = findViewById(R.id.erase_label);
        dimOverlay = findViewById(R.id.dim_overlay);
        doneLabel = findViewById(R.id.done_label);
        loadingSpinner = findViewById(R.id.loading_spinner);
        welcomeAnimation = findViewById(R.id.welcome_animation);
        firstTipLayout = findViewById(R.id.first_tip_layout);
        secondTipLayout = findViewById(R.id.second_tip_layout);
        thirdTipLayout = findViewById(R.id.third_tip_layout);
        fourthTipLayout = findViewById(R.id.fourth_tip_layout);
        tipDismissView = findViewById(R.id.tips_dismiss_view);
        brushTool = findViewById(R.id.tool_brush);
        lassoTool = findViewById(R.id.tool_lasso);
        detectTool = findViewById(R.id.tool_detect);
        eraseTool = findViewById(R.id.tool_erase);
        overlayPanel = findViewById(R.id.overlay_panel);
        rightStatusIcon = findViewById(R.id.status_right_icon);
        leftStatusIcon = findViewById(R.id.status_left_icon);
        detectAnimation = findViewById(R.id.detect_anim);
        inpaintAnimation = findViewById(R.id.inpaint_anim);
        statusText = findViewById(R.id.status_text);
        bottomBar = findViewById(R.id.bottom_bar);

        // Starts dimmed until updateUndoRedoState runs; that method never touches eraseContainer,
        // so it keeps 0.4 here.
        undoButton.setAlpha(0.4f);
        redoButton.setAlpha(0.4f);
        eraseContainer.setAlpha(0.4f);
        clearButton.setAlpha(0.4f);

        SelectionTool[] selectionTools = SelectionTool.values();
        // The stored value is an ordinal into SelectionTool.values(), written by selectTool; with
        // nothing stored, the tool at ordinal 0 is selected.
        int savedToolId = AppPreferences.getInstance().prefs.getInt("last_tool", 0);
        selectTool(selectionTools[savedToolId]);

        Uri uri = (Uri) getIntent().getParcelableExtra("data");
        String subStatus = (String) BillingManager.getInstance().subscriptionStatus.getValue();
        // Subscribers work on a larger image
        int size = (!"no_subscription".equals(subStatus) && !"unknown_subscription".equals(subStatus)) ? 3840 : 1920;

        // Any status other than the two literal values, including null, counts as a subscriber.
        // For example, null gives 3840 and "unknown_subscription" gives 1920. The bitmap is loaded
        // off the main thread and delivered to MultiCallbackAdapter code 17.
        ImageUtils.loadScaledBitmapAsync(uri, size, new MultiCallbackAdapter(this, 17));

        undoButton.setOnClickListener(new RemoveClickListener(this, 0));
        tapTargetFrameOne.setOnClickListener(new NoOpClickListener(2));
        redoButton.setOnClickListener(new RemoveClickListener(this, 9));
        tapTargetFrameTwo.setOnClickListener(new NoOpClickListener(2));
        clearButton.setOnTouchListener(new DelayedTouchListener(this, 6));
        tapTargetFrameThree.setOnClickListener(new NoOpClickListener(2));
        helpLabel.setOnClickListener(new RemoveClickListener(this, 10));

        // ColorStateList takes the first matching state set, so a checked switch gets
        // colorPrimary03Trans and an unchecked one gets white.
        int[][] states = {{android.R.attr.state_checked}, {-android.R.attr.state_checked}};
        int[] colors = {ContextCompat.getColor(this, R.color.colorPrimary03Trans), ContextCompat.getColor(this, R.color.colorWhite)};
        inpaintSwitch.setTrackTintList(new ColorStateList(states, colors));

        // Tied to this activity's lifecycle, so updates stop once it is destroyed.
        BillingManager.getInstance().subscriptionStatus.observe(this, new RemoveActivityCallback(this, 7));

        inpaintSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 0));
        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, 3));

        undoContainer.setOnClickListener(new RemoveClickListener(this, 1));
        redoContainer.setOnClickListener(new RemoveClickListener(this, 4));
        clearContainer.setOnClickListener(new RemoveClickListener(this, 6));
        eraseContainer.setOnClickListener(new RemoveClickListener(this, 7));

        doneLabel.setOnClickListener(new RemoveClickListener(this, 8));

        // Alpha keyframes 1.0 → 0.4 at 500 ms → 1.0 at 1000 ms, repeated forever until
        // stopLoadingAnimation or onDestroy stops it.
        PropertyValuesHolder pulse = PropertyValuesHolder.ofKeyframe("alpha",
                Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.5f, 0.4f), Keyframe.ofFloat(1.0f, 1.0f));
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(canvas, pulse);
        pulseAnimator.setDuration(1000L);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // A null bundle means a fresh launch, so the interstitial is not shown again after
        // recreation, for example on rotation.
        if (bundle == null) {
            AdManager.getInstance().showInterstitialAd(this);
        }

        // On the first launch, show the tutorial overlay
        boolean firstStart = AppPreferences.getInstance().prefs.getBoolean("first_start_remove_object", true);
        // The preference is set to false straight away, so the tutorial appears on one launch
        // only, even if it is left before being dismissed.
        if (firstStart) {
            startStep = DEFAULT_STATE;
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary02Trans));
            dimOverlay.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary02Trans));
            mainPanel.setVisibility(View.GONE);
            dimOverlay.setClickable(true);
            undoContainer.setVisibility(View.INVISIBLE);
            tipContainer.setVisibility(View.VISIBLE);
            clearElevation(canvas);
            showAndBringToFront(dimOverlay, tipContainer, firstTipLayout, tipDismissView);
            tipDismissView.setOnClickListener(new RemoveClickListener(this, 3));
            AppPreferences.getInstance().prefs.edit().putBoolean("first_start_remove_object", false).apply();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FirebaseAnalytics.getInstance(this).a(null, "remove_back_click");
            new RemoveBackDialog(this, 0).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1: when granted and an image is loaded, the bitmap is compressed off the
        // main thread and the result goes to TaggedWrapper code 14. An empty results array counts
        // as denied.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (canvas.getImageBitmap() == null) return;
                ImageUtils.compressBitmapAsync(canvas.getImageBitmap(), new TaggedWrapper(this, 14));
            } else {
                BaseUtils.showSuccessToast(R.string.permission_denied_please_enable_in_settings);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sets the canvas mode, resets all four tools to unselected black, and then highlights only
     * the tool whose ordinal matches. Brush and erase show the brush-size panel; lasso and detect
     * show their hint instead.
     */
    public final void selectTool(SelectionTool tool) {
        canvas.setMode(tool);

        int hexBlack = getResources().getColor(R.color.colorBlack);
        int hexYellow = getResources().getColor(R.color.colorPrimary03Trans);

        brushTool.setSelected(false);
        lassoTool.setSelected(false);
        detectTool.setSelected(false);
        eraseTool.setSelected(false);

        brushIcon.setColorFilter(hexBlack);
        lassoIcon.setColorFilter(hexBlack);
        detectIcon.setColorFilter(hexBlack);
        eraseToolIcon.setColorFilter(hexBlack);

        brushLabel.setTextColor(hexBlack);
        lassoLabel.setTextColor(hexBlack);
        detectLabel.setTextColor(hexBlack);
        eraseLabel.setTextColor(hexBlack);

        lassoHint.setVisibility(View.INVISIBLE);
        detectHint.setVisibility(View.INVISIBLE);

        switch (tool.ordinal()) {
            case 0:
                brushTool.setSelected(true);
                brushIcon.setColorFilter(hexYellow);
                brushLabel.setTextColor(hexYellow);
                brushOptionsPanel.setVisibility(View.VISIBLE);
                break;
            case 1:
                lassoTool.setSelected(true);
                lassoIcon.setColorFilter(hexYellow);
                lassoLabel.setTextColor(hexYellow);
                lassoHint.setVisibility(View.VISIBLE);
                brushOptionsPanel.setVisibility(View.INVISIBLE);
                break;
            case 2:
                detectTool.setSelected(true);
                detectIcon.setColorFilter(hexYellow);
                detectLabel.setTextColor(hexYellow);
                brushOptionsPanel.setVisibility(View.INVISIBLE);
                detectHint.setVisibility(View.VISIBLE);
                break;
            case 3:
                eraseTool.setSelected(true);
                eraseToolIcon.setColorFilter(hexYellow);
                eraseLabel.setTextColor(hexYellow);
                brushOptionsPanel.setVisibility(View.VISIBLE);
                break;
        }

        // Only these tools are remembered for the next session
        if (tool == SelectionTool.BRUSH || tool == SelectionTool.LASSO || tool == SelectionTool.DETECT) {
            // ERASE is not stored, so the next session reopens the last of brush, lasso or detect.
            AppPreferences.getInstance().prefs.edit().putInt("last_tool", tool.ordinal()).apply();
        }
    }
}
