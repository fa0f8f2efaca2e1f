/*
 * Shows a picked image and runs remote quality enhancement on it with three switches: upscale,
 * face and color. onCreate loads the image from the "data" extra, sets the badges from
 * subscription state and saved preferences, and starts a pulsing progress state. startEnhance then
 * either uploads the bitmap, reuses a cached result, or sends a request by imagePath. Results are
 * kept as encoded bytes in resultCache, one slot per switch combination, and showCachedResult both
 * displays a result and stores it there. Both back paths open RemoveBackDialog rather than leaving
 * directly.
 */
package com.talrovan.magiceraser.activities;

import com.android.volley.DefaultRetryPolicy;

import app.dispatch2.ResizeActivityHolder;

import app.callbacks.EdgeToEdgeActivity;
import app.callbacks.EnhanceResultCallback;
import app.callbacks.EnhanceRetryCallback;
import app.callbacks.EnhanceAsyncCallback;

import app.ui.RemoveBackDialog;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.views.EnhanceCanvas;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.billing.ImageApiRequest;
import app.billing.AdManager;
import app.billing.DelegateHolder;
import app.billing.BillingManager;

import com.android.volley.Request;

import app.callbacks2.ActionRouter;

public class EnhanceActivity extends EdgeToEdgeActivity {

    public EnhanceCanvas canvas;
    public TextView titleText, upscaleLabel, shareLabel, hintText, faceLabel, colorLabel;
    public ImageView upscaleBadge, originalBadge, faceBadge, colorBadge;
    public View progressOverlay;
    public View footerView;
    public ConstraintLayout rootLayout;
    /**
     * onCreate assigns this only for subscribers, so for everyone else it keeps its false default
     * until showCachedResult sets it.
     */
    public boolean hdEnabled;
    /**
     * Indexed by the 3-bit key built in startEnhance and showCachedResult, so eight slots cover
     * every upscale/face/color combination; a null slot means that combination has not been stored
     * yet.
     */
    public final byte[][] resultCache =  new byte[8][];
    /**
     * While this is null, startEnhance uploads the original bitmap instead of sending a request by
     * path, and the cache is not consulted.
     */
    public String imagePath;
    public boolean enhanceFace, enhanceColor;
    public ObjectAnimator pulseAnimator;

    /**
     * Can be called repeatedly: the running check keeps a second call from restarting the pulse
     * mid-cycle. The clickable overlay takes taps meant for the controls beneath it.
     */
    public final void showProgress() {
        progressOverlay.setClickable(true);
        if (!pulseAnimator.isRunning()) pulseAnimator.start();
    }

    /**
     * Reverses showProgress. end() jumps the animation to its final keyframe, so the canvas is
     * left at full alpha rather than mid-fade.
     */
    public final void hideProgress() {
        if (pulseAnimator.isRunning()) pulseAnimator.end();
        progressOverlay.setClickable(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enhance);

        FirebaseAnalytics.getInstance(this).a(null, "enhance_quality_view");

        setSupportActionBar(findViewById(R.id.toolbar));
        Drawable upArrow = getDrawable(R.drawable.ic_back_arrow);
        upArrow.setColorFilter(getResources().getColor(R.color.bg_logo),
                android.graphics.PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        canvas = findViewById(R.id.result_image);
        titleText = findViewById(R.id.title_main);
        upscaleLabel = findViewById(R.id.mt_upscale);
        shareLabel = findViewById(R.id.share_action);
        hintText = findViewById(R.id.hd_tip);
        faceLabel = findViewById(R.id.text_face_enhance);
        colorLabel = findViewById(R.id.text_color_correction);
        upscaleBadge = findViewById(R.id.pro_btn);
        originalBadge = findViewById(R.id.display_img);
        faceBadge = findViewById(R.id.face_checkBox);
        colorBadge = findViewById(R.id.color_checkBox);
        rootLayout = findViewById(R.id.main);
        progressOverlay = findViewById(R.id.img_view);
        footerView = findViewById(R.id.hd_qua_footer);

        // The two badges are mutually exclusive: subscribers see upscaleBadge and everyone else
        // sees originalBadge.
        if (BaseUtils.hasActiveSubscription()) {
            hdEnabled = BaseUtils.hasActiveSubscription();
            originalBadge.setVisibility(View.INVISIBLE);
            upscaleBadge.setVisibility(View.VISIBLE);
        } else {
            originalBadge.setVisibility(View.VISIBLE);
            upscaleBadge.setVisibility(View.INVISIBLE);
        }

        // Face and color default to on when they have never been saved. showCachedResult writes
        // them back after each shown result.
        enhanceFace = AppPreferences.getInstance().prefs.getBoolean("enhance_face", true);
        enhanceColor = AppPreferences.getInstance().prefs.getBoolean("enhance_color", true);

        faceBadge.setVisibility(enhanceFace ? View.VISIBLE : View.INVISIBLE);
        colorBadge.setVisibility(enhanceColor ? View.VISIBLE : View.INVISIBLE);

        // LiveData ties this observer to the activity's lifecycle, so it stops receiving
        // subscription changes once the activity is destroyed.
        BillingManager.getInstance().subscriptionStatus.observe(this, new ResizeActivityHolder(this, 16));

        // Alpha goes 1 → 0.4 → 1 within one cycle. Each repeat therefore starts and ends opaque,
        // with no visible jump.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe("alpha",
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.5f, 0.4f),
                Keyframe.ofFloat(1f, 1f));

        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(canvas, alpha);
        pulseAnimator.setDuration(1000);
        // -1 is ValueAnimator.INFINITE, so the pulse runs until hideProgress ends it.
        pulseAnimator.setRepeatCount(-1);

        // Progress shows from the start because the image load below finishes asynchronously.
        showProgress();

        // Only on a fresh start, so recreation after a configuration change does not show another
        // interstitial.
        if (savedInstanceState == null) AdManager.getInstance().showInterstitialAd(this);

        Intent intent = getIntent();
        Uri imageUri = intent.getParcelableExtra("data");

        // The picked Uri arrives under the "data" extra. It is loaded scaled with 1920 as the
        // limit, and the result goes to the ActionRouter callback.
        ImageUtils.loadScaledBitmapAsync(imageUri, 1920, new ActionRouter(this, 15));
    }

    /**
     * Evaluates to 0 because every bit term is zero. It is the mode passed to RemoveBackDialog
     * from both back paths.
     */
    public static final int DEFAULT_MODE = 0 | (0 << 1) | 0;

    /**
     * Chooses one of three routes. With no imagePath, the original bitmap is uploaded. With a
     * cached entry for this combination, that entry is shown with no network call. Otherwise a
     * path-based request is sent. Example: upscale on, face off, color on gives 1<<2 | 0<<1 | 1 =
     * 5, so resultCache[5] is checked.
     */
    public static void startEnhance(EnhanceActivity enhanceActivity, boolean isUpscale, boolean isFace, boolean isColor) {
        // Cache slot: bit 2 = upscale, bit 1 = face, bit 0 = color
        int modeIndex = (isUpscale ? 1 : 0) << 2 | (isFace ? 1 : 0) << 1 | (isColor ? 1 : 0);
        if (enhanceActivity.imagePath == null) {
            enhanceActivity.showProgress();
            enhanceActivity.uploadRequest(enhanceActivity.canvas.getOrgImage(), isUpscale, isFace, isColor);
            return;
        }
        byte[] cached = enhanceActivity.resultCache[modeIndex];
        if (cached != null) {
            enhanceActivity.showCachedResult(cached, isUpscale, isFace, isColor);
            return;
        }
        enhanceActivity.showProgress();
        enhanceActivity.requestUpscale(enhanceActivity.canvas.getOrgImage(), enhanceActivity.imagePath, isUpscale, isFace, isColor);
    }

    /**
     * Both callbacks receive the three switch flags. The retry callback also receives the bitmap
     * and the path, which the result callback does not.
     */
    public final void requestUpscale(Bitmap bitmap, String imagePath, boolean isUpscale, boolean isFace, boolean isColor) {
        EnhanceRetryCallback retryCallback = new EnhanceRetryCallback(this, bitmap, isUpscale, isFace, isColor, imagePath);
        EnhanceResultCallback resultCallback = new EnhanceResultCallback(this, isUpscale, isFace, isColor);

        Request request = new ImageApiRequest(
                imagePath,
                isUpscale,
                isFace,
                isColor,
                resultCallback,
                retryCallback);
        // Volley policy: 15000 ms timeout and one retry. The backoff multiplier of 1.0 keeps the
        // retry's timeout at the same 15 s.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        DelegateHolder.getInstance().enqueue(request);
        FirebaseAnalytics.getInstance(this).a(null, "upscale_request");
    }

    /**
     * Sends the raw bitmap instead of a path. Both listener slots get an EnhanceAsyncCallback
     * built from the same bitmap and flags.
     */
    public final void uploadRequest(Bitmap bitmap, boolean isUpscale, boolean isFace, boolean isColor) {
        EnhanceAsyncCallback resultCallback = new EnhanceAsyncCallback(this, bitmap, isUpscale, isFace, isColor);
        EnhanceAsyncCallback retryCallback = new EnhanceAsyncCallback(this, bitmap, isUpscale, isFace, isColor);
        Request request = new ImageApiRequest(bitmap, resultCallback, retryCallback);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        DelegateHolder.getInstance().enqueue(request);
        FirebaseAnalytics.getInstance(this).a(null, "upload_request");
    }

    /**
     * Decodes the bytes and shows them on the canvas. It then syncs hdEnabled, the switch fields,
     * the badges and the saved preferences to the given flags, and reveals the upscale and share
     * labels.
     */
    public final void showCachedResult(byte[] data, boolean isUpscale, boolean isFace, boolean isColor) {
        Bitmap bitmap = ImageUtils.convertBytesToBitmap(data);
        canvas.setUpscaledImage(bitmap);
        canvas.invalidate();
        hdEnabled = isUpscale;
        enhanceFace = isFace;
        enhanceColor = isColor;
        upscaleBadge.setVisibility(isUpscale ? View.VISIBLE : View.INVISIBLE);
        faceBadge.setVisibility(isFace ? View.VISIBLE : View.INVISIBLE);
        colorBadge.setVisibility(isColor ? View.VISIBLE : View.INVISIBLE);
        // Same 3-bit key as startEnhance, so a later startEnhance with these flags is served from
        // memory.
        int cacheKey = (isUpscale ? 1 : 0) << 2 | (isFace ? 1 : 0) << 1 | (isColor ? 1 : 0);
        resultCache[cacheKey] = data;
        // Only face and color are persisted. The upscale choice is not saved, and onCreate derives
        // it from subscription state again.
        AppPreferences.getInstance().prefs.edit().putBoolean("enhance_face", isFace).apply();
        AppPreferences.getInstance().prefs.edit().putBoolean("enhance_color", isColor).apply();
        upscaleLabel.setVisibility(View.VISIBLE);
        shareLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FirebaseAnalytics.getInstance(this).a(null, "enhance_quality_back_click");
            new RemoveBackDialog(this, DEFAULT_MODE).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Back goes through the same dialog and mode as the toolbar up arrow instead of finishing.
        new RemoveBackDialog(this, DEFAULT_MODE).show();
    }
}
