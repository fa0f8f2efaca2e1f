/*
 * Lets the user choose a target size or aspect ratio around a loaded image before sending it for
 * expansion. The instance initializer fills sizeAdapter with ten presets. onCreate binds the
 * views, attaches the adapter, selects the free option, loads the "data" image and sets a
 * resize-state listener on expandCanvas. enterResizeMode switches the screen to a dark apply state
 * with crop handles shown and the apply button on top. openResults hands the canvas and mask Uris
 * plus the canvas size to ExpandResultsActivity.
 */
package com.talrovan.magiceraser.activities;

import androidx.constraintlayout.widget.ConstraintSet;

import androidx.core.content.ContextCompat;

import app.callbacks.EdgeToEdgeActivity;
import app.callbacks.ClickHandler;

import app.editor.ui.OptionListAdapter;

import app.ui.RemoveBackDialog;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import tuples.Pair2;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.views.expandcanvas.ExpandCanvas;
import com.talrovan.magiceraser.views.expandcanvas.ResizableCornerView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.editor.CropPreset;

import app.dispatch2.ResizeActivityHolder;

import java.util.ArrayList;

import app.callbacks2.Dispatcher;

public class ExpandActivity extends EdgeToEdgeActivity {

    /**
     * Evaluates to 0. It is the mode passed to RemoveBackDialog.
     */
    public static final int DEFAULT_FLAG = 0 | (0 << 1) | 0;
    public ConstraintLayout toolPanel;
    public RecyclerView sizeList;
    public ExpandCanvas expandCanvas;
    public final OptionListAdapter sizeAdapter = new OptionListAdapter();
    public ConstraintLayout sizePanel;
    public ImageView sizeIcon;
    public TextView sizeLabel;
    public BiDirectionalSeekBar offsetSeekBar;
    public View overlayView;
    public View applyButton;
    public RelativeLayout loadingLayout;
    public ConstraintLayout resultPanel;
    public Uri savedMaskUri;
    public Uri savedCanvasUri;

    /**
     * Order matters at the end: each bringToFront raises a view above its siblings, so applyButton
     * ends above resultPanel, which ends above sizePanel. Up navigation is turned off and the
     * overlay becomes clickable, catching taps outside the raised views.
     */
    public static void enterResizeMode(ExpandActivity expandActivity) {
        expandActivity.getWindow().setStatusBarColor(ContextCompat.getColor(expandActivity, R.color.black));
        expandActivity.overlayView.setBackgroundColor(ContextCompat.getColor(expandActivity, R.color.black));
        expandActivity.overlayView.setClickable(true);
        expandActivity.loadingLayout.setVisibility(View.INVISIBLE);
        expandActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        expandActivity.resultPanel.setVisibility(View.VISIBLE);
        ResizableCornerView cornerView = expandActivity.expandCanvas.cropView;
        // The flag only takes effect when the corner view redraws, which is why invalidate()
        // follows.
        cornerView.handlesVisible = true;
        cornerView.invalidate();
        expandActivity.sizePanel.setBackgroundColor(ContextCompat.getColor(expandActivity, R.color.black));
        expandActivity.sizePanel.bringToFront();
        expandActivity.resultPanel.bringToFront();
        expandActivity.applyButton.bringToFront();
        expandActivity.applyButton.setClickable(true);
        expandActivity.applyButton.setOnClickListener(new ClickHandler(expandActivity, 3));
    }

    /**
     * Passes Uris under "mask_image" and "canvas_image" and ints under "canvas_width" and
     * "canvas_height". ExpandResultsActivity reads the ints with 0 as the default.
     */
    public static void openResults(ExpandActivity expandActivity, Uri canvasUri, Uri maskUri, int cw, int ch) {
        Intent intent = new Intent(expandActivity, ExpandResultsActivity.class);
        intent.putExtra("mask_image", maskUri);
        intent.putExtra("canvas_image", canvasUri);
        intent.putExtra("canvas_width", cw);
        intent.putExtra("canvas_height", ch);
        expandActivity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expand_img_view);

        FirebaseAnalytics.getInstance(this).a(null, "expand_img_view");

        setSupportActionBar(findViewById(R.id.toolbar));
        Drawable upArrow = getDrawable(R.drawable.ic_back_arrow);
        upArrow.setColorFilter(getResources().getColor(R.color.bg_logo),
                android.graphics.PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sizeList = findViewById(R.id.size_list);
        toolPanel = findViewById(R.id.controls_F);
        expandCanvas = findViewById(R.id.canvas_view);
        sizePanel = findViewById(R.id.controls_S);
        sizeIcon = findViewById(R.id.size_icon);
        offsetSeekBar = findViewById(R.id.offsetBar);
        sizeLabel = findViewById(R.id.title_main);
        overlayView = findViewById(R.id.img_view);
        applyButton = findViewById(R.id.hd_qua_footer);
        resultPanel = findViewById(R.id.main);
        loadingLayout = findViewById(R.id.loading_layout);

        sizeList.setAdapter(sizeAdapter);

        ConstraintSet transitionHelper = new ConstraintSet();
        transitionHelper.clone(toolPanel);
        // The initializer left selectedPosition at -1. This selection runs once the adapter is
        // attached to sizeList.
        sizeAdapter.selectFreeOption();

        Intent intent = getIntent();
        Uri imageUri = intent.getParcelableExtra("data");

        // Loaded with 3840 as the scale limit, versus 1920 on the enhance screen. The result goes
        // to the Dispatcher callback.
        ImageUtils.loadScaledBitmapAsync(imageUri, 3840, new Dispatcher(this, 14));

        expandCanvas.setResizeStateListener(new ResizeActivityHolder(this, 17));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FirebaseAnalytics.getInstance(this).a(null, "expand_img_back_click");
            // The up arrow opens the leave dialog instead of finishing.
            new RemoveBackDialog(this, DEFAULT_FLAG).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    {
        // Instance initializer: it runs during construction, after the sizeAdapter field
        // initializer above it and before onCreate, so the adapter already holds its items when
        // setAdapter is called. selectedPosition -1 stands for no selection, and extra holds this
        // activity.
        sizeAdapter.selectedPosition = -1;
        sizeAdapter.extra = this;
        // Ten presets, each an icon, a CropPreset value and a label, added in the order the list
        // shows them.
        ArrayList<Pair2> presets = new ArrayList<>();
        sizeAdapter.items = presets;
        presets.add(new Pair2(R.drawable.ic_crop_free, CropPreset.FREE, "Free"));
        presets.add(new Pair2(R.drawable.ic_crop_x_post, CropPreset.XPOST, "X Post"));
        presets.add(new Pair2(R.drawable.ic_crop_fb_post, CropPreset.FBPOST, "FB Post"));
        presets.add(new Pair2(R.drawable.ic_crop_story, CropPreset.STORY, "Story"));
        presets.add(new Pair2(R.drawable.ic_crop_insta_post, CropPreset.INSTAPOST, "Insta Post"));
        presets.add(new Pair2(R.drawable.ic_crop_1_1, CropPreset.SIZE11, "1:1"));
        presets.add(new Pair2(R.drawable.ic_crop_4_3, CropPreset.SIZE43, "4:3"));
        presets.add(new Pair2(R.drawable.ic_crop_3_4, CropPreset.SIZE34, "3:4"));
        presets.add(new Pair2(R.drawable.ic_crop_16_9, CropPreset.SIZE169, "16:9"));
        presets.add(new Pair2(R.drawable.ic_crop_9_16, CropPreset.SIZE916, "9:16"));
    }
}
