/*
 * Runs the background editing screen. onCreate looks up the views, wires the click, touch, seek
 * bar and result listeners, reads the group name, ratio, colour and image extras from the intent,
 * and defers the remaining setup until the content layout has been measured. applyBackground
 * combines the cut-out subject with a background and hands the result to the BGEditCanvas.
 * populateBackgroundList, selectBackground and findTabIndex keep the flat image list, its tab
 * titles and its tab start offsets in step. The panel toggles and setBottomBarVisible all edit one
 * shared ConstraintSet cloned from the root layout and animate each change the same way.
 */
package com.talrovan.magiceraser.activities;

import androidx.constraintlayout.widget.ConstraintSet;

import app.touch.DelayedTouchListener;

import app.callbacks.BGEditActionTask;
import app.callbacks.BGEditClickListener;
import app.callbacks.BGEditLayoutListener;
import app.callbacks.BGEditScrollListener;
import app.callbacks.EdgeToEdgeActivity;
import app.callbacks.ScrollToPositionTask;
import app.callbacks.SeekBarProgressListener;
import app.callbacks.TabSelectionListener;

import app.editor.BackgroundImage;
import app.editor.BackgroundImages;
import app.editor.ExportPreset;

import app.editor.ui.OptionAdapter;
import app.editor.ui.OptionListAdapter;

import app.decor.SpaceItemDecoration;

import app.ui.RemoveBackDialog;

import helpers.ActivityHelper;

import app.dispatch2.ResizeActivityHolder;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Pair;
import android.util.Size;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.DispatchRunnable;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.utils.MaskUtil;
import com.talrovan.magiceraser.views.editbackground.BGEditCanvas;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bgedit.SaveStateListener;

import app.callbacks2.ActionRouter;
import app.callbacks2.Dispatcher;


/**
 * Implements SaveStateListener so that applyBackground can register this activity on the canvas
 * through setSaveStateListener after every composition.
 */
public class BGEditActivity extends EdgeToEdgeActivity implements SaveStateListener {
    // Ancres passées à e/c : 3 = haut, 4 = bas ; cible 0 = parent
    public final ConstraintSet constraintSet = new ConstraintSet();
    /**
     * Colour choices are stored as Pair objects of drawable id and colour int, which selectColor
     * searches and may extend in place.
     */
    public final OptionAdapter colorAdapter = new OptionAdapter(this, 0);
    /**
     * Attached to resizeRecycler in onCreate; no item logic for it appears in this class.
     */
    public final OptionAdapter resizeAdapter = new OptionAdapter(this, 1);

    /**
     * Passed to every TabSelectionListener that populateBackgroundList registers.
     */
    public static final int DEFAULT_TAB_INDEX = 0;

    /**
     * Bitmap slots owned by the activity; only resultBitmap is written here, by applyBackground.
     */
    public Bitmap maskBitmap;
    public Bitmap originalBitmap;
    public Bitmap resultBitmap;

    // --- Sélection ---
    public ExportPreset currentMode = ExportPreset.ORIGINAL;
    /**
     * Holds the mode that the screen starts with, so it can be compared with currentMode.
     */
    public ExportPreset defaultMode = ExportPreset.ORIGINAL;
    /**
     * The starting colour is transparent, shown with the "none" drawable; selectColor overwrites
     * this field, and can set it to null.
     */
    public Pair<Integer, Integer> initialColorPair = new Pair<>(R.drawable.bg_color_none, Color.TRANSPARENT);
    /**
     * Starts as the same Pair instance as initialColorPair, so the two compare equal by reference
     * until a colour is chosen.
     */
    public Pair<Integer, Integer> selectedColorPair = initialColorPair;
    /**
     * Starts as a sentinel item whose keys match the first entry that populateBackgroundList
     * inserts.
     */
    public BackgroundImage selectedBgImage = new BackgroundImage("BG_IMAGE_NONE", "BG_IMAGE_NONE");

    /**
     * Updated together with selectedBgImage on every successful match in selectBackground.
     */
    public BackgroundImage lastBgImage = new BackgroundImage("BG_IMAGE_NONE", "BG_IMAGE_NONE");
    // --- Données image ---
    public final ArrayList<BackgroundImage> imageItems = new ArrayList<>();
    /**
     * Rebuilt by populateBackgroundList on each call; selectBackground does nothing while it is
     * null.
     */
    public OptionListAdapter imageAdapter;
    /**
     * Parallel to tabStartPositions: the tab at index i starts at imageItems index
     * tabStartPositions.get(i). The offsets never decrease, which findTabIndex relies on.
     */
    public final ArrayList<String> tabTitles = new ArrayList<>();
    public final ArrayList<Integer> tabStartPositions = new ArrayList<>();

    // --- Canvas & état ---
    public Size canvasSize = new Size(-1, -1);
    public boolean isLoaded = false;
    public boolean isImageLoaded = false;
    /**
     * Read from the "ratio" intent extra; it is 0 when the extra is absent.
     */
    public float ratio;
    /**
     * When non-null, populateBackgroundList shows only the image group whose type equals this
     * name.
     */
    public String groupName;
    /**
     * Set to true just before each call that selects a tab from code; no code in this class sets
     * it back to false.
     */
    public boolean isTabSelecting = false;
    /**
     * Records the first background matched by selectBackground and is not replaced by later
     * matches.
     */
    public BackgroundImage initialImage;

    // --- Sauvegarde ---
    public boolean isSaving = false;

    // --- Scroll ---
    public int scrollPosition = 0;

    public int pendingSelectedColor;
    public String pendingImageUrl;
    public int pendingTabSelection;
    public int pendingTabIndex;
    public int lastColor;
    public int pendingItemIndex;

    //Callbacks Picker
    public ActivityResultLauncher pickImageLauncher;
    /**
     * Starts empty instead of null, so string methods can be called on it without a null check.
     */
    public String imageUrlOverride = "";

    public ImageView backImageView, maskImageView, previewImageView;
    public TextView titleText, percentText, doneText;
    public LinearLayout colorOptionLayout, imageOptionLayout, resizeOptionLayout, bottomBarLayout;
    public RecyclerView imageRecycler, colorRecycler, resizeRecycler;
    public BGEditCanvas editCanvas;
    public LinearLayout loadingLayout;
    public View loadingView;
    public ImageButton undoButton, redoButton, compareButton;
    public ConstraintLayout rootLayout, bottomControls, contentLayout;
    public SeekBar seekBar;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    /**
     * Mirrors the seek bar position; onCreate resets both to 0 together with the "0%" label.
     */
    public float sliderProgress;

    /**
     * The drawing panel becomes INVISIBLE, so it keeps its layout space, while the loading layout
     * becomes GONE and takes no space.
     */
    public final void hideLoadingPanel() {
        loadingView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Posts the task to the main looper so that it runs half a second later on the UI thread,
     * after the current frame.
     */
    public final void scheduleDelayedLayout() {
        new Handler(Looper.getMainLooper()).postDelayed(new BGEditActionTask(this, 2), 500L);
    }

    /**
     * Marks the canvas as loading, then runs a DispatchRunnable over the canvas bitmap on a fresh
     * single-thread executor. Calling shutdown straight after submit lets the queued task finish
     * but accepts no further work, so the thread ends after this one export.
     * onRequestPermissionsResult calls this when request code 1 is granted.
     */
    public final void exportImage() {
        editCanvas.setLoading(true);
        Bitmap bitmap = editCanvas.getImageBitmap();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        ActionRouter exportAction = new ActionRouter(this, 13);
        int initState = ImageUtils.NONE;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new DispatchRunnable(bitmap, exportAction));
        executor.shutdown();
    }



    /**
     * Selects the list entry whose colour matches, adding a custom picker entry when no entry
     * matches. Pair.second is an Integer, so == unboxes it and compares values. For example, if
     * the colour 0xFF00FF00 is not listed, a picker Pair is inserted at index 2 and selected. This
     * needs at least two items already in the list. An unmatched TRANSPARENT leaves the pair null,
     * and both colour fields then become null.
     */
    public final void selectColor(int color) {
        Pair<Integer, Integer> selectedPair = null;
        int selectedIndex = 0;

        for (int i = 0; i < colorAdapter.items.size(); i++) {
            Pair<Integer, Integer> pair = (Pair<Integer, Integer>) colorAdapter.items.get(i);
            if (pair.second == color) {
                selectedPair = pair;
                selectedIndex = i;
                break;
            }
        }

        // Transparent is never added as a custom entry, because the default "none" entry stands
        // for it.
        if (selectedPair == null && color != Color.TRANSPARENT) {
            selectedPair = new Pair<>(R.drawable.ic_color_picker, color);
            colorAdapter.items.add(2, selectedPair);
            // indexOf finds the new entry at 2, because no earlier entry matched this colour.
            selectedIndex = colorAdapter.items.indexOf(selectedPair);
        }

        if (selectedPair != null) {
            colorAdapter.selectPair(selectedPair);
            if (colorRecycler != null) {
                // The scroll is posted instead of run directly, so it happens after the adapter's
                // pending layout pass.
                colorRecycler.post(new ScrollToPositionTask(this, selectedIndex, 1));
            }
        }

        initialColorPair = selectedPair;
        selectedColorPair = selectedPair;
    }

    /**
     * Matches bg against each item's thumbnailUrl or its uri string. If that fails, the two
     * sentinel keys map to the fixed slots 0 and 1 that populateBackgroundList always creates
     * first. With forward set, the tab that contains the match is also selected. An unknown or
     * null key falls back to one recursive call with "BG_IMAGE_NONE", which always resolves to
     * index 0 because the list is non-empty, so the recursion stops after one level.
     */
    public final void selectBackground(String bg, boolean forward) {
        // Returns early when the list has not been built yet, so the fallback branches below can
        // assume at least one item.
        if (imageAdapter == null || imageRecycler == null || imageItems.isEmpty()) {
            return;
        }

        int matchIndex = -1;
        BackgroundImage matchItem = null;

        for (int i = 0; i < imageItems.size(); i++) {
            BackgroundImage current = imageItems.get(i);
            String currentKey = current.thumbnailUrl;

            // Récupère l'URI en String si elle existe
            String uriStr = (current.uri != null) ? current.uri.toString() : null;

            // Comparing bg.equals(uriStr) is false when uriStr is null, so items without a uri are
            // matched by thumbnail only.
            if (bg != null && (bg.equals(currentKey) || bg.equals(uriStr))) {
                matchItem = current;
                matchIndex = i;
                break;
            }
        }

        // Si on a une clé comme "BG_IMAGE_NONE" ou "BG_IMAGE_UPLOAD"
        if (matchItem == null && bg != null) {
            if (bg.equals("BG_IMAGE_NONE") && !imageItems.isEmpty()) {
                matchItem = imageItems.get(0);
                matchIndex = 0;
            } else if (bg.equals("BG_IMAGE_UPLOAD") && imageItems.size() > 1) {
                matchItem = imageItems.get(1);
                matchIndex = 1;
            }
        }

        if (matchItem != null && matchIndex != -1) {
            selectedBgImage = matchItem;
            lastBgImage = matchItem;
            imageAdapter.setSelectedItem(matchItem);

            if (this.initialImage == null) {
                this.initialImage = matchItem;
            }

            if (forward) {
                // Maps the flat item index to its tab. For example, with start offsets [0, 2, 10],
                // item 5 maps to tab 1.
                int tabIndex = findTabIndex(matchIndex);
                if (tabIndex >= 0 && tabIndex < tabLayout.getTabCount()) {
                    TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
                    // Skipping tabs that are already selected avoids firing a redundant selection
                    // event.
                    if (tab != null && !tab.isSelected()) {
                        isTabSelecting = true;
                        tab.select();
                    }
                }
            }

            imageRecycler.post(new ScrollToPositionTask(this, matchIndex, 0));

        } else {
            // Sélection de secours
            if (!imageItems.isEmpty()) {
                selectBackground("BG_IMAGE_NONE", false);
            } else {
                selectedBgImage = null;
                lastBgImage = null;
            }
        }
    }


    /**
     * The order matters: setBottomBarVisible re-clones the shared constraintSet from the root, so
     * it must run before the connect calls or their edits would be lost. Showing the panel pins
     * the colour list between the header's bottom and the canvas top, and anchors the canvas to
     * the parent's bottom. Hiding it parks both views just below the parent's bottom edge, out of
     * sight.
     */
    public final void toggleColorPanel(boolean show) {
        ConstraintLayout root = rootLayout;
        ConstraintSet set = constraintSet;
        // Cloning first means every constraint not touched below keeps its current value when the
        // set is applied.
        set.clone(root);
        if (show) {
            FirebaseAnalytics.getInstance(this).a(null, "edit_bg_edit_color_view");
            setBottomBarVisible(false);
            set.connect(R.id.colorRecycler, 3, R.id.constraintLayout_header, 4);
            set.connect(R.id.colorRecycler, 4, R.id.editCanvas, 3);

            set.connect(R.id.editCanvas, 4, 0, 4);
            set.clear(R.id.editCanvas, 3);

        } else {
            setBottomBarVisible(true);
            set.connect(R.id.colorRecycler, 3, 0, 4);
            set.clear(R.id.colorRecycler, 4);

            set.connect(R.id.editCanvas, 3, 0, 4);
            set.clear(R.id.editCanvas, 4);

        }
        hideLoadingPanel();
        // beginDelayedTransition must be called before applyTo so that ChangeBounds records the
        // old bounds and animates to the new ones over 350 ms.
        Transition transition = new ChangeBounds();
        transition.setDuration(350);
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        set.applyTo(rootLayout);
    }

    /**
     * Shows the image picker by placing the tab row under the loading layout and the recycler
     * under the tab row, each with the regular top margin. Hiding it moves the recycler, the tabs
     * and the canvas top to the parent's bottom edge. Unlike the colour and resize toggles, this
     * one does not call hideLoadingPanel.
     */
    public final void toggleImagePanel(boolean show) {
        ConstraintLayout root = rootLayout;
        ConstraintSet set = constraintSet;
        set.clone(root);
        if (show) {
            FirebaseAnalytics.getInstance(this).a(null, "edit_bg_edit_image_view");
            setBottomBarVisible(false);

            set.connect(R.id.editCanvas, 4, 0, 4);
            set.clear(R.id.editCanvas, 3);

            set.connect(R.id.tabLayout, 3, R.id.lyt_loading, 4);
            set.setMargin(R.id.tabLayout, ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.margin_regular));
            set.connect(R.id.imageRecycler, 3, R.id.tabLayout, 4);
            set.setMargin(R.id.imageRecycler, ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.margin_regular));
        } else {
            setBottomBarVisible(true);
            set.connect(R.id.imageRecycler, 3, 0, 4);
            set.clear(R.id.imageRecycler, 4);

            set.connect(R.id.tabLayout, 3, 0, 4);
            set.clear(R.id.tabLayout, 4);

            set.connect(R.id.editCanvas, 3, 0, 4);
            set.clear(R.id.editCanvas, 4);
        }
        Transition transition = new ChangeBounds();
        transition.setDuration(350);
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        set.applyTo(rootLayout);
    }

    /**
     * Follows the same pattern as the colour panel, but the recycler keeps only its bottom link to
     * the canvas top. The else branch restores the same positions below the parent that the other
     * panels use.
     */
    public final void toggleResizePanel(boolean show) {
        ConstraintLayout root = rootLayout;
        ConstraintSet set = constraintSet;
        set.clone(root);
        if (show) {
            FirebaseAnalytics.getInstance(this).a(null, "edit_bg_edit_resize_view");
            setBottomBarVisible(false);

            // Contraindre le bord inférieur de resizeRecycler au bord supérieur de editCanvas
            set.connect(R.id.resizeRecycler, 4, R.id.editCanvas, 3);
            // Contraindre le bord supérieur de resizeRecycler au bord inférieur de constraintLayout_header, puis le libérer
            set.connect(R.id.resizeRecycler, 3, R.id.constraintLayout_header, 4);
            set.clear(R.id.resizeRecycler, 3);

            // Ancrer le bas de editCanvas au bas du parent
            set.connect(R.id.editCanvas, 4, 0, 4);
            set.clear(R.id.editCanvas, 3);
        } else {
            setBottomBarVisible(true);

            // redescendre le recycler
            set.connect(R.id.resizeRecycler, 3, 0, 4);
            set.clear(R.id.resizeRecycler, 4);

            set.connect(R.id.editCanvas, 3, 0, 4);
            set.clear(R.id.editCanvas, 4);
        }
        hideLoadingPanel();
        Transition transition = new ChangeBounds();
        transition.setDuration(350);
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        set.applyTo(rootLayout);
    }


    /**
     * Cloning and applying with no constraint changes still runs a bounds transition, so the
     * toggles around this call animate smoothly. INVISIBLE keeps the bars' layout space, so the
     * views around them do not move.
     */
    public final void setBottomBarVisible(boolean visible) {
        ConstraintLayout root = rootLayout;
        ConstraintSet set = constraintSet;
        set.clone(root);
        if (visible) {
            bottomControls.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
        } else {
            bottomControls.setVisibility(View.INVISIBLE);
            bottomBarLayout.setVisibility(View.INVISIBLE);
        }
        Transition transition = new ChangeBounds();
        transition.setDuration(350);
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        set.applyTo(rootLayout);
    }


    /**
     * An undo stack with a single entry counts as nothing to undo: the button is shown at full
     * opacity only from two entries up. In the idle case the buttons are dimmed to 0.4 alpha but
     * their visibility is left unchanged.
     */
    public final void updateUndoRedoButtons() {
        if (editCanvas.undoRedoManager.undoStack.size() > 1) {
            undoButton.setVisibility(View.VISIBLE);
            undoButton.setAlpha(1.0f);
        } else {
            undoButton.setAlpha(0.4f);
        }
        if (!editCanvas.undoRedoManager.redoStack.isEmpty()) {
            redoButton.setVisibility(View.VISIBLE);
            redoButton.setAlpha(1.0f);
        } else {
            redoButton.setAlpha(0.4f);
        }
    }

    /**
     * Rebuilds the flat item list, the tab titles and the start offsets from scratch. Slots 0 and
     * 1 always hold the none and upload sentinels under the upload tab, which starts at 0. Each
     * group then becomes a tab that starts at the current list size. For example, groups of 3 and
     * 5 images give offsets [0, 2, 5] and 10 items.
     */
    public static void populateBackgroundList(BGEditActivity bgEditActivity, ArrayList<BackgroundImages> images) {
        bgEditActivity.imageItems.clear();
        bgEditActivity.tabTitles.clear();
        bgEditActivity.tabStartPositions.clear();

        bgEditActivity.imageItems.add(new BackgroundImage("BG_IMAGE_NONE", "BG_IMAGE_NONE"));
        bgEditActivity.imageItems.add(new BackgroundImage("BG_IMAGE_UPLOAD", "BG_IMAGE_UPLOAD"));

        bgEditActivity.tabTitles.add(bgEditActivity.getString(R.string.bg_edit_upload));
        bgEditActivity.tabStartPositions.add(0);

        // Without a group name, every group is listed; with one, only the first group whose type
        // equals it is listed, and an unmatched name leaves just the upload tab.
        if (bgEditActivity.groupName == null) {
            if (images != null) {
                for (BackgroundImages group : images) {
                    bgEditActivity.tabTitles.add(group.type);
                    bgEditActivity.tabStartPositions.add(bgEditActivity.imageItems.size());
                    bgEditActivity.imageItems.addAll(group.images);
                }
            }
        } else {
            BackgroundImages group = null;
            if (images != null) {
                for (BackgroundImages g : images) {
                    if (bgEditActivity.groupName.equals(g.type)) {
                        group = g;
                        break;
                    }
                }
            }
            if (group != null && group.images != null) {
                bgEditActivity.tabTitles.add(group.type);
                bgEditActivity.tabStartPositions.add(bgEditActivity.imageItems.size());
                bgEditActivity.imageItems.addAll(group.images);
            }
        }

        bgEditActivity.imageAdapter = new OptionListAdapter(bgEditActivity, bgEditActivity.imageItems);
        bgEditActivity.imageRecycler.setAdapter(bgEditActivity.imageAdapter);

        int itemSpacing = bgEditActivity.getResources().getDimensionPixelSize(R.dimen.margin_small);
        // Removes the first existing decoration before adding a new one, so repeated calls do not
        // stack extra spacing.
        if (bgEditActivity.imageRecycler.getItemDecorationCount() > 0) {
            bgEditActivity.imageRecycler.removeItemDecorationAt(0);
        }
        bgEditActivity.imageRecycler.addItemDecoration(new SpaceItemDecoration(itemSpacing, 1));

        // Tabs are rebuilt only when the count changes; addTab's second argument selects only the
        // first tab added.
        if (bgEditActivity.tabLayout.getTabCount() != bgEditActivity.tabTitles.size()) {
            bgEditActivity.tabLayout.removeAllTabs();
            for (String title : bgEditActivity.tabTitles) {
                TabLayout tl = bgEditActivity.tabLayout;
                TabLayout.Tab tab = tl.newTab();
                tab.setText(title);
                tl.addTab(tab, tl.getTabCount() == 0);
            }
        }

        // Aligns the tabs with whatever item the new adapter reports as selected; a negative
        // position gives -1 and skips the selection below.
        int initialPosition = bgEditActivity.imageAdapter.selectedPosition;
        int initialTabIndex = bgEditActivity.findTabIndex(initialPosition);

        bgEditActivity.tabLayout.addOnTabSelectedListener(new TabSelectionListener(bgEditActivity, DEFAULT_TAB_INDEX));
        bgEditActivity.imageRecycler.addOnScrollListener(new BGEditScrollListener(bgEditActivity, initialTabIndex));

        if (initialTabIndex >= 0 && initialTabIndex < bgEditActivity.tabLayout.getTabCount()) {
            TabLayout.Tab tab = bgEditActivity.tabLayout.getTabAt(initialTabIndex);
            if (tab != null && !tab.isSelected()) {
                bgEditActivity.isTabSelecting = true;
                tab.select();
            }
        }
    }

    /**
     * Back never finishes the activity directly; it always opens the RemoveBackDialog.
     */
    @Override
    public final void onBackPressed() {
        RemoveBackDialog removeBackDialog = new RemoveBackDialog(this, 0);
        removeBackDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_edit);


        FirebaseAnalytics.getInstance(this).a(null, "edit_bg_edit_view");

        colorOptionLayout = findViewById(R.id.colorOptions);
        imageOptionLayout = findViewById(R.id.imageOptions);
        resizeOptionLayout = findViewById(R.id.resizeOptions);

        bottomBarLayout = findViewById(R.id.bg_edit_options);

        imageRecycler = findViewById(R.id.imageRecycler);
        colorRecycler = findViewById(R.id.colorRecycler);
        resizeRecycler = findViewById(R.id.resizeRecycler);

        tabLayout = findViewById(R.id.tabLayout);
        seekBar = findViewById(R.id.seekBar_corner_radius);
        titleText = findViewById(R.id.tv_title);
        rootLayout = findViewById(R.id.main);
        maskImageView = findViewById(R.id.maskImageView);
        previewImageView = findViewById(R.id.previewImageView);

        undoButton = findViewById(R.id.buttonUndo);
        redoButton = findViewById(R.id.buttonRedo);
        compareButton = findViewById(R.id.buttonErase);

        bottomControls = findViewById(R.id.constraintLayout_header);

        toolbar = findViewById(R.id.toolbar);
        percentText = findViewById(R.id.tv_percent);
        doneText = findViewById(R.id.buttonDone);

        editCanvas = findViewById(R.id.cutout_canvas);
        backImageView = findViewById(R.id.backImageView);
        loadingLayout = findViewById(R.id.lyt_loading);
        loadingView = findViewById(R.id.layout_drawing_panel);
        contentLayout = findViewById(R.id.constraintLayout_edit_content);

        // Toolbar
        setSupportActionBar(toolbar);
        // SRC_ATOP tints the back arrow white while keeping its alpha shape.
        Drawable backArrow = getDrawable(R.drawable.ic_arrow_back);
        backArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Listeners
        doneText.setOnClickListener(new BGEditClickListener(this, 6));
        undoButton.setOnClickListener(new BGEditClickListener(this, 7));
        redoButton.setOnClickListener(new BGEditClickListener(this, 8));
        // The compare button uses a touch listener instead of a click, so it can react to both
        // press and release.
        compareButton.setOnTouchListener(new DelayedTouchListener(this, 4));
        backImageView.setOnClickListener(new BGEditClickListener(this, 0));
        maskImageView.setOnClickListener(new BGEditClickListener(this, 4));
        previewImageView.setOnClickListener(new BGEditClickListener(this, 5));
        colorOptionLayout.setOnClickListener(new BGEditClickListener(this, 1));
        imageOptionLayout.setOnClickListener(new BGEditClickListener(this, 2));
        resizeOptionLayout.setOnClickListener(new BGEditClickListener(this, 3));


        ActivityHelper.attach(this, new Dispatcher(this, 12));

        // Redimensionnement
        resizeRecycler.setAdapter(resizeAdapter);
        new ConstraintSet().clone(rootLayout);

        // Couleurs
        colorRecycler.setAdapter(colorAdapter);
        int colorSpacing = getResources().getDimensionPixelSize(R.dimen.margin_small);
        colorRecycler.addItemDecoration(new SpaceItemDecoration(colorSpacing, 1));

        // SeekBar
        seekBar.setProgress(0);
        sliderProgress = 0;
        percentText.setText("0%");
        seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, 2));

        // Récupération des intents
        groupName = getIntent().getStringExtra("groupName");
        ratio = getIntent().getFloatExtra("ratio", 0);
        // Defaults to TRANSPARENT, which selectColor treats as "no colour" and never adds as a
        // custom entry.
        int selectedColor = getIntent().getIntExtra("selected_color", Color.TRANSPARENT);
        String background = getIntent().getStringExtra("imageUrl");
        String thumbnailUrl = getIntent().getStringExtra("thumbUrl");

        // Lancement des traitements après layout
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new BGEditLayoutListener(this, background, thumbnailUrl, selectedColor));
        // The cast drops the launcher's generic type to match the raw field.
        pickImageLauncher = (ActivityResultLauncher) registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new ResizeActivityHolder(this, 15)
        );
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's home arrow goes through the same confirmation dialog as the system back
        // button.
        if (item.getItemId() == android.R.id.home) {
            FirebaseAnalytics.getInstance(this).a(null, "edit_bg_edit_back_click");
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults array, which is returned when the request is interrupted, is
            // treated as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportImage();
                return;
            }
            BaseUtils.showToast(R.string.error_no_storage_permission);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns early when either bitmap is null. The crop box comes from MaskUtil.cutout on the
     * foreground, and the same box is used on the background, so both bitmaps are assumed to share
     * one pixel space. Landscape backgrounds are fitted. With saveBackground, portrait or square
     * backgrounds fill the screen instead; otherwise they are fitted too. For example, a 1000×2000
     * background on a 1000×1000 screen gives a scale of 1 with a -500 vertical offset when saving,
     * and 0.5 with a 250 horizontal offset otherwise.
     */
    public final void applyBackground(Bitmap background, Bitmap foreground, int screenWidth, int screenHeight, boolean saveBackground) {
        if (background == null || foreground == null) return;
        Rect boundingBox = MaskUtil.cutout(foreground);

        float scaleFactor;
        if(saveBackground){
            if (background.getWidth() > background.getHeight()) {
                scaleFactor = Math.min((float) screenWidth / background.getWidth(), (float) screenHeight / background.getHeight());
            } else {
                scaleFactor = Math.max((float) screenWidth / background.getWidth(), (float) screenHeight / background.getHeight());
            }
        } else {
            scaleFactor = Math.min((float) screenWidth / background.getWidth(), (float) screenHeight / background.getHeight());
        }

        int foregroundCroppedWidth = boundingBox.width();
        int foregroundCroppedHeight = boundingBox.height();
        int scaledBackgroundWidth = Math.round(background.getWidth() * scaleFactor);
        int scaledBackgroundHeight = Math.round(background.getHeight() * scaleFactor);

        float xOffset = (screenWidth - scaledBackgroundWidth) / 2f;
        float yOffset = (screenHeight - scaledBackgroundHeight) / 2f;

        int foregroundCroppedScaledWidth = Math.round(foregroundCroppedWidth * scaleFactor);
        int foregroundCroppedScaledHeight = Math.round(foregroundCroppedHeight * scaleFactor);

        Bitmap croppedForeground = Bitmap.createBitmap(boundingBox.width(), boundingBox.height(), Bitmap.Config.ARGB_8888);
        Canvas croppedCanvas = new Canvas(croppedForeground);
        // Drawing at negative box offsets moves the box's top-left corner to the origin of the
        // crop-sized bitmap.
        croppedCanvas.drawBitmap(background, -boundingBox.left, -boundingBox.top, null);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // DST_OUT removes the drawn background wherever the foreground is opaque, so
        // croppedForeground keeps background pixels only where the foreground is transparent.
        croppedCanvas.drawBitmap(foreground, -boundingBox.left, -boundingBox.top, paint);

        if (scaleFactor != 1.0f) {
            Bitmap scaledForeground = Bitmap.createScaledBitmap(croppedForeground, foregroundCroppedScaledWidth, foregroundCroppedScaledHeight, true);
            // createScaledBitmap may return the same instance, so the source is recycled only when
            // a new bitmap was made.
            if (croppedForeground != scaledForeground) croppedForeground.recycle();
            resultBitmap = scaledForeground;
        } else {
            resultBitmap = croppedForeground;
        }

        // Maps the box corner into screen space. For example, left 100 at scale 0.5 with a 250
        // offset lands at x = 300.
        float foregroundOffsetX = boundingBox.left * scaleFactor + xOffset;
        float foregroundOffsetY = boundingBox.top * scaleFactor + yOffset;
        if(saveBackground){
            editCanvas.setForegroundImageAtPosition(resultBitmap, foregroundOffsetX, foregroundOffsetY);
            Bitmap resizedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas resizedCanvas = new Canvas(resizedBitmap);

            Bitmap scaledFill;
            // Repeats the fit-or-fill rule from the scale factor above, so scaledFill lines up
            // with the scaled background that the offsets assume.
            if (background.getWidth() > background.getHeight()) {
                float minScale = Math.min((float) screenWidth / background.getWidth(), (float) screenHeight / background.getHeight());
                scaledFill = Bitmap.createScaledBitmap(background, Math.round(background.getWidth() * minScale), Math.round(background.getHeight() * minScale), true);
            } else {
                float maxScale = Math.max((float) screenWidth / background.getWidth(), (float) screenHeight / background.getHeight());
                scaledFill = Bitmap.createScaledBitmap(background, Math.round(background.getWidth() * maxScale), Math.round(background.getHeight() * maxScale), true);
            }

            float xOffsetFill = (screenWidth - scaledFill.getWidth()) / 2f;
            float yOffsetFill = (screenHeight - scaledFill.getHeight()) / 2f;

            resizedCanvas.drawBitmap(scaledFill, xOffsetFill, yOffsetFill, null);

            Bitmap opaqueMaskBitmap;
            // When an ALPHA_8 bitmap is drawn with a paint, it takes the paint's colour, so this
            // produces black pixels carrying the mask's alpha in ARGB form.
            if (foreground.getConfig() == Bitmap.Config.ALPHA_8) {
                opaqueMaskBitmap = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas maskCanvas = new Canvas(opaqueMaskBitmap);
                Paint black = new Paint();
                black.setColor(Color.BLACK);
                maskCanvas.drawBitmap(foreground, 0, 0, black);
            } else {
                opaqueMaskBitmap = foreground;
            }

            Bitmap scaledMask = Bitmap.createScaledBitmap(opaqueMaskBitmap, scaledFill.getWidth(), scaledFill.getHeight(), true);
            Bitmap maskedFill = Bitmap.createBitmap(scaledMask.getWidth(), scaledMask.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas maskedCanvas = new Canvas(maskedFill);
            // The white layer minus the mask is opaque only where the mask is transparent. DST_OUT
            // with this layer then clears the background there, so only the area under the mask's
            // opaque pixels survives. For example, mask alpha 255 gives fill alpha 0, so that
            // background pixel is kept.
            maskedCanvas.drawColor(Color.WHITE);

            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            maskedCanvas.drawBitmap(scaledMask, 0, 0, maskPaint);

            Paint finalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            finalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            resizedCanvas.drawBitmap(maskedFill, xOffsetFill, yOffsetFill, finalPaint);

            // Each temporary bitmap is freed only when it is a separate object from its source;
            // resizedBitmap is kept because the canvas now holds it.
            if (scaledFill != background) scaledFill.recycle();
            if (opaqueMaskBitmap != foreground) opaqueMaskBitmap.recycle();
            if (scaledMask != opaqueMaskBitmap) scaledMask.recycle();
            maskedFill.recycle();

            // The canvas's initial background, its live backgroundBitmap field and its
            // backgroundView all receive the same bitmap, and the key is reset to the none
            // sentinel.
            editCanvas.setInitialOriginalBackground(resizedBitmap);
            editCanvas.backgroundBitmap = resizedBitmap;
            editCanvas.backgroundView.setImageBitmap(resizedBitmap);
            editCanvas.invalidate();
            editCanvas.backgroundKey = "BG_IMAGE_NONE";

        } else {
            editCanvas.setForegroundImageAtPosition(resultBitmap, foregroundOffsetX, foregroundOffsetY);
        }

        // Every branch ends by requesting a layout, registering this activity as save listener,
        // and refreshing the undo and redo buttons for the new state.
        editCanvas.requestLayout();
        editCanvas.setSaveStateListener(this);
        updateUndoRedoButtons();
    }


    /**
     * Returns the last tab whose start offset is not above the position, or -1 for a negative
     * position or when there are no tabs. With offsets [0, 2, 2] from an empty group, item 2 maps
     * to tab 2. The loop stops at the first larger offset, which is correct only because the
     * offsets never decrease.
     */
    public final int findTabIndex(int imagePosition) {
        if (imagePosition < 0 || tabStartPositions.isEmpty()) return -1;
        int current = -1;
        for (int i = 0; i < tabStartPositions.size(); i++) {
            if (imagePosition >= tabStartPositions.get(i)) {
                current = i;
            } else break;
        }
        return current;
    }


}
