/*
 * Shows expansion results for a canvas and mask handed over by ExpandActivity and lets the user
 * upscale a chosen one. onCreate reads the two Uris and the canvas size from the intent. It loads
 * the mask on a single-thread executor and the canvas through ImageUtils, and both loads receive a
 * main-looper Handler for reporting back. startExpandRequest shrinks both bitmaps to 1024 and
 * sends them with scaleFactor. upscaleSelected sends the selected item's mask at the canvas size.
 * ExpandResultsCallback instances, told apart by an integer, receive the answers. Back and the
 * close arrow both open a ChoiceDialog.
 */
package com.talrovan.magiceraser.activities;

import com.android.volley.DefaultRetryPolicy;

import app.touch.DelayedTouchListener;

import app.callbacks.EdgeToEdgeActivity;
import app.callbacks.ExpandResultsCallback;
import app.callbacks.MaskLoader;
import app.callbacks.ClickHandler;

import app.editor.ui.OptionListAdapter;

import app.ui.ChoiceDialog;

import androidx.appcompat.content.res.AppCompatResources;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.editor.LayerBitmaps;

import app.billing.AdManager;
import app.billing.DelegateHolder;
import app.billing.ImageApiRequest;
import app.billing.ExpandRequest;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.android.volley.Request;

import app.common.ActivityCallback;

import app.decor.SpaceItemDecoration;

public class ExpandResultsActivity extends EdgeToEdgeActivity {

    public static final int DEFAULT_FLAG = 0 | (0 << 1) | 0;
    public RecyclerView resultList;
    public final OptionListAdapter resultAdapter = new OptionListAdapter(this);
    public ImageView previewImage, thumbnailImage;
    public View overlayView;
    /**
     * Both must be non-null before startExpandRequest, which scales them with no null check.
     */
    public Bitmap canvasBitmap, maskBitmap;
    /**
     * Sent unchanged with each expand request.
     */
    public int scaleFactor = 2;
    public ObjectAnimator pulseAnimator;
    public LinearLayout progressLayout;
    public TextView actionText;
    public Toolbar toolbar;
    public ImageButton shareButton;

    /**
     * The isFinishing guard keeps a dialog from being attached to a window that is closing.
     */
    public final void showExitDialog() {
        if (!isFinishing()) {
            new ChoiceDialog(this, new ExpandResultsCallback(this, 2)).show();
        }
    }

    /**
     * The running check prevents restarting the pulse mid-cycle, and the clickable overlay blocks
     * input. stopLoading undoes both.
     */
    public final void startExpandRequest() {
        overlayView.setClickable(true);
        if (!pulseAnimator.isRunning()) {
            pulseAnimator.start();
        }

        // Both bitmaps use the same 1024 limit, so their scaling matches whenever the canvas and
        // mask start at equal size.
        Bitmap resizedCanvas = ImageUtils.scaleDownBitmap(canvasBitmap, 1024);
        Bitmap resizedMask = ImageUtils.scaleDownBitmap(maskBitmap, 1024);

        Request expandRequest = new ExpandRequest(
                resizedCanvas,
                resizedMask,
                scaleFactor,
                new ExpandResultsCallback(this, 3),
                new ExpandResultsCallback(this, 4)
        );

        // 15000 ms timeout and one retry, with a multiplier of 1.0 so the retry keeps the same
        // timeout.
        expandRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));

        DelegateHolder.getInstance().enqueue(expandRequest);

        FirebaseAnalytics.getInstance(this).a(null, "expand_request");
    }

    /**
     * end() leaves the preview at its final, fully opaque keyframe.
     */
    public final void stopLoading() {
        if (pulseAnimator.isRunning()) pulseAnimator.end();
        overlayView.setClickable(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand_img_result);

        FirebaseAnalytics.getInstance(this).a(null, "expand_img_result_scr_view");

        toolbar = findViewById(R.id.toolbar);
        actionText = findViewById(R.id.upscale_result_btn);
        resultList = findViewById(R.id.result_list);
        previewImage = findViewById(R.id.pre_main);
        thumbnailImage = findViewById(R.id.thumbnail);
        overlayView = findViewById(R.id.img_view);
        shareButton = findViewById(R.id.earase_all);
        progressLayout = findViewById(R.id.text_layout);

        // Stays hidden until upscaleSelected sends a request.
        progressLayout.setVisibility(View.GONE);

        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe("alpha",
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.5f, 0.4f),
                Keyframe.ofFloat(1f, 1f));

        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(previewImage, alpha);
        pulseAnimator.setDuration(1000);
        // Pulses 1 → 0.4 → 1 each second and repeats until stopLoading ends it.
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        setSupportActionBar(toolbar);
        Drawable backIcon = AppCompatResources.getDrawable(this, R.drawable.ic_close);
        backIcon.setColorFilter(getResources().getColor(R.color.bg_logo),
                android.graphics.PorterDuff.Mode.SRC_ATOP);
        // Throws NullPointerException right away if no action bar is installed, instead of failing
        // on the next line.
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(backIcon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionText.setOnClickListener(new ClickHandler(this, 4));

        resultList.setAdapter(resultAdapter);
        int spacing = getResources().getDimensionPixelSize(R.dimen.dimens_4dp);
        resultList.addItemDecoration(new SpaceItemDecoration(spacing, 1));

        Intent callerIntent = getIntent();
        Uri maskImageUri = callerIntent.getParcelableExtra("mask_image");
        Uri canvasImageUri = callerIntent.getParcelableExtra("canvas_image");
        // Both sizes default to 0 when the extra is missing, and both go to MaskLoader.
        int canvasWidth = callerIntent.getIntExtra("canvas_width", 0);
        int canvasHeight = callerIntent.getIntExtra("canvas_height", 0);

        Handler uiHandler = new Handler(Looper.getMainLooper());

        // Calling shutdown() right after execute lets the queued load finish and then releases the
        // thread. Nothing else can be submitted to this executor.
        ExecutorService maskExecutor = Executors.newSingleThreadExecutor();
        maskExecutor.execute(
                new MaskLoader(this, maskImageUri, canvasWidth, canvasHeight, uiHandler));
        maskExecutor.shutdown();

        ImageUtils.loadBitmapAsync(canvasImageUri, new ActivityCallback(this, uiHandler, 6, false));

        shareButton.setOnTouchListener(new DelayedTouchListener(this, 5));

        // Only on a fresh start, so recreation does not show another interstitial.
        if (savedInstanceState == null) {
            AdManager.getInstance().showInterstitialAd(this);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FirebaseAnalytics.getInstance(this).a(null, "expand_img_result_back_click");
            // Routes the close arrow through onBackPressed, so both exits show the same
            // ChoiceDialog.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns early when nothing is selected (selectedPosition -1) or the selected item has no
     * mask. Adapter items are cast to LayerBitmaps, so the list must hold that type. The request
     * carries the canvas width and height alongside the mask.
     */
    public final void upscaleSelected() {
        Bitmap selectedMask = resultAdapter.selectedPosition == -1 ? null :
                ((LayerBitmaps) ((ArrayList) resultAdapter.items).get(resultAdapter.selectedPosition)).mask;

        if (selectedMask == null) {
            return;
        }

        progressLayout.setVisibility(View.VISIBLE);

        Request upscaleRequest = new ImageApiRequest(selectedMask,
                canvasBitmap.getWidth(), canvasBitmap.getHeight(),
                new ExpandResultsCallback(this, 0),
                new ExpandResultsCallback(this, 1));

        upscaleRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        DelegateHolder.getInstance().enqueue(upscaleRequest);
        FirebaseAnalytics.getInstance(this).a(null, "upscale_inpaint_request");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // For request code 1, a grant sends the upscale. A denial or an empty result (a cancelled
        // prompt) shows a toast and sends nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                upscaleSelected();
            } else {
                BaseUtils.showSuccessToast(R.string.toast_permission);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds all rows on return, so the list reflects changes made while the activity was
        // paused.
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onBackPressed() {
        // Back does not finish here; the ChoiceDialog handles leaving.
        new ChoiceDialog(this, 1).show();
    }
}
