/*
 * Presents the result of an AI image request. onCreate reads the SerializedConfig passed as
 * "requestData", binds the layout's views and gives each action view an
 * AIGenerateResultClickListener tagged with an index. It also starts an asynchronous load of the
 * image Uri passed as "data", with an ImageLoadCallback receiving the result. resultBitmap is what
 * onRequestPermissionsResult hands to ImageUtils.compressBitmapAsync once storage permission is
 * granted. startImagenRequest shows the progress and retry views and submits requestData to
 * StyleImageManager with a DelegateHolder as callback. Back presses, from the key or the toolbar
 * arrow, open a RemoveBackDialog instead of closing at once.
 */
package com.talrovan.magiceraser.activities;

import app.loader.ImageLoadCallback;

import app.callbacks.AIGenerateResultClickListener;
import app.callbacks.EdgeToEdgeActivity;
import app.callbacks.NoOpClickListener;

import app.ui.RemoveBackDialog;

import app.visibility.VisibilityAction;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.editor.SerializedConfig;

import app.billing.AdManager;
import app.billing.DelegateHolder;
import app.billing.StyleImageManager;

public class AIGenerateResultActivity extends EdgeToEdgeActivity {

    /**
     * Flag passed to RemoveBackDialog by onBackPressed.
     */
    public static final int DEFAULT_FLAG = 0;
    
    public ConstraintLayout rootLayout;
    public ImageView imageView;
    public TextView titleText;
    public Toolbar toolbar;
    public LinearLayout firstActionLayout;
    public LinearLayout secondActionLayout;
    public LinearLayout thirdActionLayout;
    public LinearLayout fourthActionLayout;
    public LinearLayout fifthActionLayout;
    public LinearLayout sixthActionLayout;
    public LinearLayout progressLayout;
    public LinearLayout retryLayout;
    public ImageView proBadge;
    /**
     * Bitmap handed to compressBitmapAsync when the storage permission request with code 1 is
     * granted.
     */
    public Bitmap resultBitmap;

    public ImageView backButton;

    public SerializedConfig requestData;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_generate_result);
        // The launching Intent must carry a SerializedConfig under "requestData", because its
        // title is read without a null check further down.
        requestData = (SerializedConfig) getIntent().getSerializableExtra("requestData");
        imageView = findViewById(R.id.imageView);
        toolbar = findViewById(R.id.toolbar);
        firstActionLayout = findViewById(R.id.firstActionLayout);
        progressLayout = findViewById(R.id.progressLayout);
        secondActionLayout = findViewById(R.id.secondActionLayout);
        thirdActionLayout = findViewById(R.id.layout_action);
        fourthActionLayout = findViewById(R.id.fourthActionLayout);
        fifthActionLayout = findViewById(R.id.fifthActionLayout);
        sixthActionLayout = findViewById(R.id.sixthActionLayout);
        retryLayout = findViewById(R.id.retryLayout);
        titleText = findViewById(R.id.title);
        proBadge = findViewById(R.id.pro_badge);
        backButton = findViewById(R.id.btn_back);
        rootLayout = findViewById(R.id.rootLayout);

        setSupportActionBar(toolbar);
        Drawable backArrow = getDrawable(R.drawable.ic_toolbar_back);
        // The back arrow is tinted with text_primary using SRC_ATOP, so the drawable keeps its
        // shape but takes that single color.
        backArrow.setColorFilter(getResources().getColor(R.color.text_primary), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each listener carries an index that picks the action. The index follows this call order,
        // so sixthActionLayout gets 4, fifthActionLayout gets 5 and the back button gets 6.
        firstActionLayout.setOnClickListener(new AIGenerateResultClickListener(this, 0));
        secondActionLayout.setOnClickListener(new AIGenerateResultClickListener(this, 1));
        thirdActionLayout.setOnClickListener(new AIGenerateResultClickListener(this, 2));
        fourthActionLayout.setOnClickListener(new AIGenerateResultClickListener(this, 3));
        sixthActionLayout.setOnClickListener(new AIGenerateResultClickListener(this, 4));
        fifthActionLayout.setOnClickListener(new AIGenerateResultClickListener(this, 5));
        backButton.setOnClickListener(new AIGenerateResultClickListener(this, 6));
        retryLayout.setOnClickListener(new NoOpClickListener(1));

        titleText.setText(requestData.title);
        // Selecting the TextView is what lets a marquee-ellipsized title scroll when it is longer
        // than the view.
        titleText.setSelected(true);

        // Loading runs asynchronously, and ImageLoadCallback with index 14 receives the result.
        ImageUtils.loadBitmapAsync((Uri) getIntent().getParcelableExtra("data"), new ImageLoadCallback(this, 14));

        FirebaseAnalytics.getInstance(this).a(null, "ai_generate_result_view");

        // savedInstanceState is null only on a fresh launch, so the interstitial is not shown
        // again when the activity is recreated, for example after rotation.
        if (savedInstanceState == null) {
            AdManager.getInstance().showInterstitialAd(this);
        }

        // The rewarded ad is requested on every creation, recreations included.
        AdManager.getInstance().loadRewardedAd();
    }

    @Override
    public final void onBackPressed() {
        // Once the activity is already going away the default behaviour runs; otherwise the dialog
        // decides whether to leave.
        if (isFinishing() || isDestroyed()) {
            super.onBackPressed();
        } else {
            RemoveBackDialog dialog = new RemoveBackDialog(this, DEFAULT_FLAG);
            dialog.show();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_nav_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_home) {
            FirebaseAnalytics.getInstance(this).a(null, "ai_generate_result_home_click");
            FirebaseAnalytics.getInstance(this).a(null, "saved_home_click");
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity and removes the activities
            // stacked above it, instead of starting a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            String fragmentTag = getIntent().getStringExtra("active_fragment_tag");
            // The fragment tag is forwarded only when this activity was started with one.
            if (fragmentTag != null) {
                intent.putExtra("active_fragment_tag", fragmentTag);
            }
            startActivity(intent);
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            FirebaseAnalytics.getInstance(this).a(null, "ai_generate_result_back_click");
            // The toolbar arrow goes through onBackPressed so it gets the same dialog, and control
            // then falls through to the superclass result.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // An empty grantResults array, which occurs when the request is cancelled, is handled
            // the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageUtils.compressBitmapAsync(resultBitmap, new VisibilityAction());
            } else {
                BaseUtils.showSuccessToast(R.string.storage_permission_save_message);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Checked on every resume so the badge reflects a subscription bought while another screen
        // was in front.
        if (BaseUtils.hasActiveSubscription()) {
            proBadge.setImageResource(R.drawable.ic_pro_badge_active);
        } else {
            proBadge.setImageResource(R.drawable.ic_pro_badge_inactive);
        }
    }

    public final void startImagenRequest() {
        // The progress and retry views are shown, and retryLayout is made clickable, before the
        // request is sent.
        progressLayout.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.VISIBLE);
        retryLayout.setClickable(true);

        StyleImageManager.getInstance().generateImage(requestData, new DelegateHolder(this, 13));

        FirebaseAnalytics.getInstance(this).a(null, "imagen_request");
    }
}
