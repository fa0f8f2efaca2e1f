package com.talrovan.magiceraser.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.BitmapListener;
import com.talrovan.magiceraser.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;

import app.billing.BillingManager;
import app.billing.DelegateHolder;
import app.billing.ImageApiRequest;
import app.billing.ImageProcessRequest;
import app.callbacks.AIFiltersCallback;
import app.callbacks.AIFiltersObserver;
import app.callbacks.AIFiltersResultHandler;
import app.callbacks.ClickHandler;
import app.callbacks.EdgeToEdgeActivity;
import app.callbacks2.ActionRouter;
import app.editor.ItemGroup;
import app.editor.TextOptions;
import app.billing.FilterCatalog;
import app.editor.ui.OptionsAdapter;

/**
 * AI filters screen: the picked image is uploaded once to the chosen filter's server, and each
 * chosen style is then applied to that upload. The tabs and the filter list stay in step
 * (TabSelectedHandler and AIFiltersScrollListener).
 */
public class AIFiltersActivity extends EdgeToEdgeActivity {

    public static final int defaultTab = 0;

    public Bitmap sourceBitmap;
    public ImageView previewImage;
    public View loadingLayout;
    public RecyclerView filtersRecyclerView;
    public OptionsAdapter filtersAdapter;
    public TabLayout tabLayout;

    /**
     * The chosen filter; its overlay holds the last filtered image.
     */
    public TextOptions resultHolder;
    /**
     * The group of the chosen filter; its subtitle is the filter server's address.
     */
    public ItemGroup requestState;
    /**
     * The upload id the filter server gave for sourceBitmap, or null before the upload.
     */
    public String selectedStyle;
    public int requestCount;

    /**
     * Guards that keep the tabs and the list scroll from driving each other.
     */
    public boolean isFiltering;
    public boolean isUploading;
    public boolean isSaving;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ai_filters);
        FirebaseAnalytics.getInstance(this).a(null, "ai_filters_view");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        previewImage = findViewById(R.id.preview_image);
        loadingLayout = findViewById(R.id.loading_layout);
        tabLayout = findViewById(R.id.tab_layout);
        filtersRecyclerView = findViewById(R.id.filters_recycler_view);
        filtersRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filtersAdapter = new OptionsAdapter(this);
        filtersRecyclerView.setAdapter(filtersAdapter);
        findViewById(R.id.save_button).setOnClickListener(new ClickHandler(this, 0));

        BillingManager.getInstance().subscriptionStatus.observe(this, new AIFiltersObserver(this));

        showLoading();
        Uri uri = (Uri) getIntent().getParcelableExtra("data");
        ImageUtils.loadScaledBitmapAsync(uri, 1920, new BitmapListener() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                sourceBitmap = bitmap;
                previewImage.setImageBitmap(bitmap);
                hideLoading();
                // The filter list arrives through ActionRouter.onBatchReady.
                FilterCatalog.load(AIFiltersActivity.this, new ActionRouter(AIFiltersActivity.this, 12));
            }

            @Override
            public void onFailure() {
                BaseUtils.showToast(R.string.image_load_failed);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setClickable(true);
    }

    public final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.setClickable(false);
    }

    /**
     * Uploads the image to the filter server at url; AIFiltersCallback then requests the style.
     */
    public final void uploadBitmap(String url, Bitmap bitmap) {
        Request request = new ImageApiRequest(url, bitmap, new AIFiltersCallback(this, url),
                new AIFiltersResultHandler(this, url, bitmap));
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        DelegateHolder.getInstance().enqueue(request);
    }

    /**
     * Applies style to the uploaded image; before the first upload, uploads first.
     */
    public final void requestFilter(String url, String style) {
        showLoading();
        if (selectedStyle == null) {
            uploadBitmap(url, sourceBitmap);
            return;
        }
        Request request = new ImageProcessRequest(url, selectedStyle, style, new AIFiltersObserver(this),
                new AIFiltersCallback(this, url));
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        DelegateHolder.getInstance().enqueue(request);
    }

    /**
     * The index of the tab whose first list position is the last one at or before position.
     * tabStarts is ascending; a position before the first tab gives -1.
     */
    public static int findInsertIndex(AIFiltersActivity activity, int position, ArrayList tabStarts) {
        int index = Collections.binarySearch((ArrayList<Integer>) tabStarts, position);
        return index >= 0 ? index : -index - 2;
    }
}
