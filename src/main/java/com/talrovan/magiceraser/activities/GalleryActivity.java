/*
 * Lets the user pick an image from a list and a three-column grid, or through two result
 * launchers, then passes it on. onCreate binds the views, registers the launchers, sets up the
 * adapters and dividers, and starts a background task that posts back through a main-looper
 * Handler. pickImage ends the flow. For free-tier users with selected tool 2, it hands the Uri to
 * a background task. Otherwise it returns the Uri under the "data" extra with RESULT_OK and
 * finishes. imageUri is saved and restored across recreation.
 */
package com.talrovan.magiceraser.activities;

import app.perf.TaskRunnable;

import app.task.TaskRunner;

import app.bundle.NotificationWrapper;

import app.callbacks.EdgeToEdgeActivity;
import app.callbacks.GalleryResultCallback;
import app.callbacks.GalleryItemClickListener;
import app.callbacks.ClickHandler;
import app.callbacks.ScrollListener;

import app.editor.ui.ContentAdapter;
import app.editor.ui.PreviewAdapter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.ToolConfigManager;

import app.billing.BillingManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.recyclerview.widget.DividerItemDecoration;

public class GalleryActivity extends EdgeToEdgeActivity {

    public static final int DEFAULT_FLAG = 0 | (0 << 1) | 0;
    public ListView folderList;
    public PreviewAdapter folderAdapter;
    public ArrayList folderItems;
    public ImageView headerImage;
    public RecyclerView photoGrid;
    public ContentAdapter photoAdapter;
    public TextView pickText;
    public Uri imageUri;
    public ArrayList photoItems;
    public long loadedAt;
    public GridLayoutManager gridLayoutManager;
    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher galleryLauncher;
    /**
     * The bucket whose images the grid shows; -1 for all images.
     */
    public long selectedBucketId = -1L;

    /**
     * Stores imageUri under "image_uri", the key onRestoreInstanceState reads. Restoring happens
     * after onCreate, so onCreate cannot rely on this value.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageUri = savedInstanceState.getParcelable("image_uri");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_img_view);
        setSupportActionBar(findViewById(R.id.toolbar));
        Drawable backIcon = getDrawable(R.drawable.ic_close);
        backIcon.setColorFilter(getResources().getColor(R.color.bg_logo), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backIcon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        folderList = findViewById(R.id.folder_list);
        pickText = findViewById(R.id.text_from);
        headerImage = findViewById(R.id.big_img_main);
        photoGrid = findViewById(R.id.gallery_list);
        // Registered during onCreate because the Activity Result API requires registration before
        // the activity starts. StartActivityForResult delivers a full ActivityResult, while
        // GetContent delivers a Uri.
        cameraLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new GalleryResultCallback(this, 0));
        galleryLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.GetContent(), new GalleryResultCallback(this, 1));
        folderItems = new ArrayList<>();
        folderAdapter = new PreviewAdapter(folderItems);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new GalleryItemClickListener(this));
        pickText.setOnClickListener(new ClickHandler(this, 5));
        photoItems = new ArrayList<>();
        int spanCount = 3;
        gridLayoutManager = new GridLayoutManager(this, spanCount);
        photoAdapter = new ContentAdapter(photoItems, Glide.with(this), 1);
        photoGrid.setLayoutManager(gridLayoutManager);
        photoGrid.setAdapter(photoAdapter);
        // Orientation 1 is VERTICAL and 0 is HORIZONTAL, so the two decorations together draw
        // lines between both rows and columns.
        DividerItemDecoration vertDec = new DividerItemDecoration(this, 1);
        Drawable divider = getDrawable(R.drawable.divider);
        // A missing divider drawable stops onCreate with IllegalArgumentException. The second
        // lookup below is checked the same way.
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        } else {
            vertDec.setDrawable(divider);
            photoGrid.addItemDecoration(vertDec);
            DividerItemDecoration horizDec = new DividerItemDecoration(this, 0);
            Drawable dividerCopy = getDrawable(R.drawable.divider);
            if (dividerCopy != null) {
                horizDec.setDrawable(dividerCopy);
                photoGrid.addItemDecoration(horizDec);
                RecyclerView rv = photoGrid;
                ScrollListener scrollListener = new ScrollListener(this, rv, new NotificationWrapper(this, 20));
                rv.addOnItemTouchListener(scrollListener);
                // The task gets a main-looper Handler so it can report on the UI thread.
                // shutdown() lets it run to completion and then frees the thread.
                ExecutorService mediaExecutor = Executors.newSingleThreadExecutor();
                mediaExecutor.execute(new TaskRunnable(23, this, new Handler(Looper.getMainLooper())));
                mediaExecutor.shutdown();
            } else {
                throw new IllegalArgumentException("Drawable cannot be null.");
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The close arrow finishes without setting a result, so the caller gets
            // RESULT_CANCELED.
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Free tier means the status equals "no_subscription" or "unknown_subscription". Example: a
     * null status equals neither string, so isFreeTier is false and the Uri is returned directly.
     */
    public final void pickImage(Uri imageUri) {
        String status = (String) BillingManager.getInstance().subscriptionStatus.getValue();
        boolean isFreeTier = "no_subscription".equals(status) || "unknown_subscription".equals(status);
        boolean shouldEnhance = ToolConfigManager.getInstance().selectedTool == 2 && isFreeTier;

        if (shouldEnhance) {
            ExecutorService enhanceExecutor = Executors.newSingleThreadExecutor();
            // This branch does not finish the activity or set a result; the TaskRunner gets the
            // Uri and a main-looper Handler instead.
            enhanceExecutor.execute(new TaskRunner(this, imageUri, new Handler(Looper.getMainLooper()), 9));
            enhanceExecutor.shutdown();
        } else {
            // The caller receives the Uri under "data", the same key EnhanceActivity and
            // ExpandActivity read from their intents.
            Intent intent = new Intent();
            intent.putExtra("data", imageUri);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
