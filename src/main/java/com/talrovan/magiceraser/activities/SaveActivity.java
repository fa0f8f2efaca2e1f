/*
 * Shows the saved image from the "data" extra and offers share, edit, home, delete and close
 * actions, each routed to a SaveClickListener code. A SaveActivityCallbacks instance observes
 * subscription status, and another one receives the result of the gallery launch. After setup it
 * either shows the rating dialog or, when the stored rating is 5 stars, requests the Play in-app
 * review flow. Back and the home menu item send the user to HomeActivity, unless the caller was
 * AIFiltersActivity.
 */
package com.talrovan.magiceraser.activities;

import app.dispatch2.MultiplexedCallback;

import app.callbacks.SaveActivityCallbacks;
import app.callbacks.SaveClickListener;
import app.callbacks.UiDismissListener;
import app.callbacks.EdgeToEdgeActivity;

import app.ui.RatingDialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.bumptech.glide.Glide;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.AppPreferences;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.billing.BillingManager;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;


public class SaveActivity extends EdgeToEdgeActivity {

    public static final int DEFAULT_FLAG = 0;

    public Uri savedUri;
    public ImageView previewImage;
    public ImageView editButton;
    public ImageView shareButton;
    public ImageView homeButton;
    public ImageView deleteButton;
    public ImageView closeButton;
    public LinearLayout overlayContainer;
    public LinearLayout shareContainer;
    public TextView doneLabelView;
    public LinearLayout backContainer;
    public LinearLayout editContainer;
    public LinearLayout homeContainer;
    /**
     * Registered in onCreate, as the Activity Result API requires before the activity starts, and
     * launched from onRequestPermissionsResult.
     */
    public ActivityResultLauncher galleryPermissionLauncher;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_save);

        FirebaseAnalytics.getInstance(this).a(null, "saved_view");

        previewImage = findViewById(R.id.imgPreview);
        editButton = findViewById(R.id.editButton);
        shareButton = findViewById(R.id.shareButton);
        homeButton = findViewById(R.id.btnHome);
        deleteButton = findViewById(R.id.btnDelete);
        closeButton = findViewById(R.id.close_ad_button);
        overlayContainer = findViewById(R.id.ten_dim_overlay);
        shareContainer = findViewById(R.id.buttonContainer);
        doneLabelView = findViewById(R.id.done_button);
        backContainer = findViewById(R.id.back_button);
        editContainer = findViewById(R.id.edit_container);
        homeContainer = findViewById(R.id.home_container);

        savedUri = (Uri) getIntent().getParcelableExtra("data");

        galleryPermissionLauncher = (ActivityResultLauncher) registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new SaveActivityCallbacks(this));

        Glide.with(this)
                .load(savedUri)
                .into(previewImage);

        // Observing with this activity as owner stops updates when it is destroyed.
        BillingManager.getInstance().subscriptionStatus.observe(this, new SaveActivityCallbacks(this));

        backContainer.setOnClickListener(new SaveClickListener(this, 6));
        editButton.setOnClickListener(new SaveClickListener(this, 7));
        shareButton.setOnClickListener(new SaveClickListener(this, 8));
        homeButton.setOnClickListener(new SaveClickListener(this, 9));
        deleteButton.setOnClickListener(new SaveClickListener(this, 10));
        closeButton.setOnClickListener(new SaveClickListener(this, 0));
        overlayContainer.setOnClickListener(new SaveClickListener(this, 1));
        shareContainer.setOnClickListener(new SaveClickListener(this, 2));
        editContainer.setOnClickListener(new SaveClickListener(this, 3));
        homeContainer.setOnClickListener(new SaveClickListener(this, 4));
        doneLabelView.setOnClickListener(new SaveClickListener(this, 5));

        // The dialog cannot be dismissed by back or an outside tap; UiDismissListener code 0 runs
        // when it closes.
        if (AppPreferences.getInstance().shouldShowRatingPrompt()) {
            RatingDialog dialog = new RatingDialog(this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new UiDismissListener(this, 0));

            // Show the dialog without focus so the system bars stay hidden
            Window window = dialog.getWindow();
            // The flag is added only for the show() call and removed right after. The decor view's
            // system UI flags are then set on the visible dialog.
            if (window != null) {
                window.addFlags(8);
                dialog.show();
                window.clearFlags(8);
                window.getDecorView().setSystemUiVisibility(4102);
            } else {
                dialog.show();
            }
        } else {
            // The default of -1 means no stored rating, so no review is requested. Only a stored 5
            // starts the review flow.
            int stars = AppPreferences.getInstance().prefs.getInt("rating_stars_3", -1);
            if (stars == 5) {
                Context appContext = getApplicationContext();
                // Falls back to the activity when no application context is available.
                Context context = appContext != null ? appContext : this;
                ReviewManager request = ReviewManagerFactory.create(context);
                // The completed flow, together with the ReviewManager, goes to MultiplexedCallback
                // code 12.
                request.requestReviewFlow().addOnCompleteListener(new MultiplexedCallback(12, this, request));
            }
        }
    }

    @Override
    public final void onBackPressed() {
        String callingActivity = getIntent().getStringExtra("calling_activity");
        // Comparing from the literal also handles a missing extra, which leads to the HomeActivity
        // path.
        if ("AIFiltersActivity".equals(callingActivity)) {
            finish();
            return;
        }

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(603979776);
        startActivity(intent);
        finish();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_nav_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            FirebaseAnalytics.getInstance(this).a(null, "saved_home_click");

            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(603979776);
            // The fragment tag is passed on only when the incoming intent has one.
            String activeTag = getIntent().getStringExtra("active_fragment_tag");
            if (activeTag != null) {
                intent.putExtra("active_fragment_tag", activeTag);
            }
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled here; every other code goes to the superclass.
        if (requestCode != 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // When granted, GalleryActivity is opened through the launcher so its result returns to
        // SaveActivityCallbacks. An empty results array counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, GalleryActivity.class);
            galleryPermissionLauncher.launch(intent);
        } else {
            BaseUtils.showSuccessToast(R.string.gallery_permission_denied);
        }
    }
}
