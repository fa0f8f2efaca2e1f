/*
 * Runs the photo editing screen: it loads the image named by the intent, then lets the user switch
 * between crop, filter, adjust, text and sticker tools over a GPU preview. onCreate binds views
 * and listeners and starts the bitmap load. onImageLoaded builds the filter, tool, adjust and crop
 * lists and may open a tool at once; onToolSelected does nothing until that load has set
 * originalBitmap. Text and sticker items live in editItems, with at most one selected at a time;
 * commitTextItems locks pending items in and restoreSelectedText rolls them back. Filter and
 * adjust choices feed filterState, whose built group drives gpuPreview, and pushUndoState and
 * restoreEditState save and restore that state together with the sticker list.
 */
package com.talrovan.magiceraser.activities;

import app.tasks.ExpandTaskHolder;

import crop.CropScaleType;
import crop.GuidelineMode;

import app.common.ActivityCallback;

import app.filters.FilterType;
import editing.EditCropAdapterState;
import filters.FilterKey;
import filters.FilterPipeline;

import app.filters.FilterSettings;
import presets.ToolSelectionListener;

import app.editor.CropPreset;

import tuples.Pair2;

import tools.CropRatioItem;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.aigenerate.AlignmentFragment;
import app.aigenerate.ColorPickerFragment;
import app.aigenerate.FontListFragment;
import app.aigenerate.OnAlignmentSelectedListener;
import app.aigenerate.OnColorSelectedListener;
import app.aigenerate.OnFontSelectedListener;
import app.aigenerate.OnOpacityChangeListener;
import app.aigenerate.OnOutlineChangeListener;
import app.aigenerate.OnStickerSelectedListener;
import app.aigenerate.OnTextStyleListener;
import app.aigenerate.OpacityFragment;
import app.aigenerate.OutlineFragment;

import app.billing.BillingManager;
import app.billing.DelegateHolder;
import app.billing.ImageApiRequest;

import app.bundle.NotificationWrapper;

import app.callbacks.EditActivityCallbacks;
import app.callbacks.EditBeforeAfterTouchListener;
import app.callbacks.EditClickListener;
import app.callbacks.EditItemClickListener;
import app.callbacks.EditItemRunnable;
import app.callbacks.EditPagerAdapter;
import app.callbacks.EdgeToEdgeActivity;
import app.callbacks.SaveResultCallback;

import app.callbacks2.ActionRouter;
import app.callbacks2.Dispatcher;

import app.dispatch.GlobalLayoutDispatcher;

import app.dispatch3.MultiCallbackAdapter;

import app.editor.AdjustParams;
import app.editor.RemoteFile;
import app.editor.Sticker;
import app.editor.UndoState;

import app.editor.ui.ContentAdapter;
import app.editor.ui.OptionListAdapter;

import app.schema.TaggedCallback;

import app.support.MultiPurposeHandler;

import app.ui2.OutlineTextView;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.FontManager;
import com.talrovan.magiceraser.utils.FontMetadataCallback;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.views.AdjustSeekBarView;
import com.talrovan.magiceraser.views.EditAppBarView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.theartofdev.edmodo.cropper.CropImageView;

import gesture.TransformGestureListener;
import gesture.TransformState;

import scale.ForegroundScaleListener;

import appbar.AppBarClickListener;
import com.google.android.material.tabs.TabLayoutMediator;

import compat.ChannelHelper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import x.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Stack;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Implements the font, colour, opacity, outline, alignment, text style, tool and sticker listener
 * interfaces so the sub-pager fragments and the tool list can call back into this activity.
 */
public class EditActivity extends EdgeToEdgeActivity implements OnFontSelectedListener, OnColorSelectedListener, OnOpacityChangeListener,
        OnOutlineChangeListener, OnAlignmentSelectedListener, OnTextStyleListener, ToolSelectionListener, OnStickerSelectedListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Every text and sticker item on the canvas. An item with locked false is pending:
     * restoreSelectedText removes it unless commitTextItems has locked it first.
     */
    public ArrayList<Sticker> editItems = new ArrayList<>();

    /**
     * The item whose view carries the transform touch listener and the selection box; null when
     * nothing is selected, which is the state clearSelection restores.
     */
    public Sticker selectedItem;

    public ConstraintLayout textPanel, toolPanel, filterPanel;

    public LinearLayout toolList;
    public RecyclerView toolRecycler;
    /**
     * True only while the text tool is open; onToolSelected sets it and resetToolState clears it.
     */
    public boolean textMode = false;
    public EditText textInput;
    public ImageView backButton, confirmButton;
    public RelativeLayout overlayLayout;

    public HashMap toolMap;
    /**
     * One FilterSettings per listed FilterType, keyed by type. It stays null until onImageLoaded
     * runs, so pushUndoState and the filter methods depend on the image having loaded.
     */
    public HashMap filterCache;
    public TabLayout mainTabs;
    public ViewPager2 mainPager;

    public RelativeLayout selectionBox;
    public RelativeLayout canvasLayout;
    public EditAppBarView textAppBar, filterAppBar, adjustAppBar, cropAppBar, drawAppBar;
    public ConstraintLayout cropPanel, bottomBar;
    public GPUImageView gpuPreview;
    public Toolbar toolbar;
    public TextView titleText;
    public AdjustSeekBarView adjustSeekBar;

    /**
     * filterState holds the adjust params and the per-key filter map that build() turns into the
     * preview group; previousFilterState keeps the pipeline that was active when the adjust tool
     * opened.
     */
    public FilterPipeline filterState, previousFilterState;
    /**
     * refreshFilterGroup reads selectedFilter, while applyFilterGroup and pushUndoState read
     * currentFilter; restoreEditState sets both to the same type.
     */
    public FilterType selectedFilter, currentFilter;
    public OptionListAdapter filterAdapter;

    public ImageButton undoButton;
    public ImageButton redoButton;
    public ImageButton resetButton;
    /**
     * Holds the undo and redo stacks of UndoState; pushUndoState pushes onto the first and empties
     * the second.
     */
    public ExpandTaskHolder undoManager;

    public final EditCropAdapterState adjustTools, cropRatios;
    public final ContentAdapter drawTools;
    public RecyclerView filterRecycler, stickerRecycler, adjustRecycler;
    public LinearLayout filterList, filterExtras;
    public RelativeLayout resizeTab, filterTab;
    public LinearLayout stickerList, stickerExtras;
    public RelativeLayout stickerTab;
    public ConstraintLayout adjustPanel;
    public FilterType currentAdjust = FilterType.Brightness;
    /**
     * Progress given to the filter seek bar each time the filter tool opens; it starts at 100.
     */
    public int adjustValue = 100;
    public CropImageView cropView;
    public Bitmap sourceBitmap;
    /**
     * Last bitmap passed to setPreviewImage; pushUndoState stores this same reference in each undo
     * state.
     */
    public Bitmap currentBitmap;
    /**
     * Both start at FREE. The crop tool highlights pendingCropRatio and puts it back to FREE if it
     * has been set to null.
     */
    public CropPreset cropRatio = CropPreset.FREE;
    public CropPreset pendingCropRatio = CropPreset.FREE;
    /**
     * baseSnapshot is the committed adjust state that undo states clone and new pipelines are
     * built from. editSnapshot is a separate clone made when the adjust tool opens or an undo
     * state is restored.
     */
    public AdjustParams editSnapshot = new AdjustParams();
    public AdjustParams baseSnapshot = new AdjustParams();
    /**
     * Read from the processed_pro intent extra; when true and the user has no subscription,
     * onCreate makes the window secure.
     */
    public boolean processedPro;
    public RelativeLayout loadingOverlay;
    /**
     * Null until the crop tool first opens. It then defaults to the full bounds of originalBitmap
     * and is reused on later openings.
     */
    public Rect cropRect;
    /**
     * The bitmap delivered by the async load; the crop tool always shows this one rather than
     * currentBitmap.
     */
    public Bitmap originalBitmap;

    public ActivityCallback touchHandler;

    public AlignmentFragment fontController;
    public FontListFragment colorPicker;
    public ColorPickerFragment colorController;
    public OutlineFragment outlineController;
    public OpacityFragment alphaController;
    public TabLayout subTabs;
    public ViewPager2 subPager;
    public BiDirectionalSeekBar bidirectionalSeekBar;
    public ImageView maskView;
    public View topPanel, bottomPanel;

    /**
     * Id of the open tool, as onToolSelected sets it: 1 crop, 2 filter, 3 adjust, 6 text, 7
     * sticker. The value 8 means no tool is open, and resetToolState restores it. initialTool uses
     * the same ids and is taken from the intent.
     */
    public int activeTool = 8;
    public int initialTool = 8;

    /**
     * Static and created lazily, so a single Volley queue serves every sticker metadata request
     * across instances.
     */
    private static RequestQueue stickerQueue;

    /**
     * Runs before onCreate, so the pipeline and the three list adapters exist before any view is
     * bound; each adapter gets this activity as owner and a filled item list.
     */
    public EditActivity() {
        FilterPipeline pipeline = new FilterPipeline();
        pipeline.params = new AdjustParams();
        pipeline.filterGroup = new GPUImageFilterGroup();
        pipeline.filters = new HashMap<>();
        filterState = pipeline;

        // Adjust list with eight entries, each an icon, a label and the FilterType the slider
        // drives; selected -1 means no entry is highlighted yet.
        EditCropAdapterState adjustState = new EditCropAdapterState(0);
        adjustState.selected = -1;
        adjustState.activity = this;
        ArrayList adjustItems = new ArrayList<>();
        adjustState.items = adjustItems;
        adjustItems.add(new Pair2(R.drawable.ic_adjust_brightness, R.string.adjust_brightness, FilterType.Brightness));
        adjustItems.add(new Pair2(R.drawable.ic_adjust_exposure, R.string.adjust_exposure, FilterType.Exposure));
        adjustItems.add(new Pair2(R.drawable.ic_adjust_contrast, R.string.adjust_contrast, FilterType.Contrast));
        adjustItems.add(new Pair2(R.drawable.ic_adjust_saturation, R.string.adjust_saturation, FilterType.Saturation));
        adjustItems.add(new Pair2(R.drawable.ic_adjust_highlight, R.string.adjust_highlight, FilterType.HighLight));
        adjustItems.add(new Pair2(R.drawable.ic_adjust_shadow, R.string.adjust_shadow, FilterType.Shadow));
        adjustItems.add(new Pair2(R.drawable.ic_adjust_temperature, R.string.adjust_temperature, FilterType.Temperature));
        adjustItems.add(new Pair2(R.drawable.ic_adjust_sharpen, R.string.adjust_sharpen, FilterType.Sharpen));
        adjustTools = adjustState;

        // Crop ratio list with ten entries, each an icon, a CropPreset and a display label, with
        // FREE first.
        EditCropAdapterState ratioState = new EditCropAdapterState(1);
        ratioState.selected = -1;
        ratioState.activity = this;
        ArrayList ratioItems = new ArrayList<>();
        ratioState.items = ratioItems;
        ratioItems.add(new Pair2(R.drawable.ic_crop_free, CropPreset.FREE, "Free"));
        ratioItems.add(new Pair2(R.drawable.ic_crop_x_post, CropPreset.XPOST, "X Post"));
        ratioItems.add(new Pair2(R.drawable.ic_crop_fb_post, CropPreset.FBPOST, "FB Post"));
        ratioItems.add(new Pair2(R.drawable.ic_crop_story, CropPreset.STORY, "Story"));
        ratioItems.add(new Pair2(R.drawable.ic_crop_insta_post, CropPreset.INSTAPOST, "Insta Post"));
        ratioItems.add(new Pair2(R.drawable.ic_crop_1_1, CropPreset.SIZE11, "1:1"));
        ratioItems.add(new Pair2(R.drawable.ic_crop_4_3, CropPreset.SIZE43, "4:3"));
        ratioItems.add(new Pair2(R.drawable.ic_crop_3_4, CropPreset.SIZE34, "3:4"));
        ratioItems.add(new Pair2(R.drawable.ic_crop_16_9, CropPreset.SIZE169, "16:9"));
        ratioItems.add(new Pair2(R.drawable.ic_crop_9_16, CropPreset.SIZE916, "9:16"));
        cropRatios = ratioState;

        // Tool list. The last argument of each entry is a tool id, matching the activeTool values
        // 1, 2, 3, 6 and 7 that onToolSelected sets.
        ContentAdapter toolsAdapter = new ContentAdapter(5);
        toolsAdapter.owner = this;
        ArrayList toolItems = new ArrayList<>();
        toolsAdapter.items = toolItems;
        toolItems.add(new CropRatioItem(R.string.edit_tool_crop, R.drawable.ic_edit_crop, 1));
        toolItems.add(new CropRatioItem(R.string.edit_tool_filter, R.drawable.ic_edit_filter, 2));
        toolItems.add(new CropRatioItem(R.string.edit_tool_adjust, R.drawable.ic_tool_adjust, 3));
        toolItems.add(new CropRatioItem(R.string.tool_text, R.drawable.ic_edit_text, 6));
        toolItems.add(new CropRatioItem(R.string.tool_sticker, R.drawable.ic_edit_sticker, 7));
        drawTools = toolsAdapter;
    }

    /**
     * Any status other than the two named non-subscribed strings counts as subscribed, so a null
     * status also returns true.
     */
    public static boolean isSubscribed() {
        String status = (String) BillingManager.getInstance().subscriptionStatus.getValue();
        return !"no_subscription".equals(status) && !"unknown_subscription".equals(status);
    }

    /**
     * Shows the filter tab and list, hides the extras panel and the filter app bar, then asks
     * FontManager for the font list with a callback bound to this activity. The text tool calls it
     * on opening.
     */
    public final void showFilterTools() {
        filterTab.setVisibility(View.VISIBLE);
        filterExtras.setVisibility(View.GONE);
        filterList.setVisibility(View.VISIBLE);
        filterAppBar.setVisibility(View.INVISIBLE);
        FontManager fontManager = FontManager.getInstance();
        SaveResultCallback callback = new SaveResultCallback(this);
        fontManager.fetchFontList(new ActivityCallback(
                fontManager,
                callback,
                18,
                false
        ));
    }

    /**
     * Switches the sticker tab to its list view and hides the text app bar, then queues a request
     * for the sticker metadata JSON on the shared queue. Each call sends a new request.
     */
    public final void showStickerTools() {
        stickerTab.setVisibility(View.VISIBLE);
        stickerExtras.setVisibility(View.GONE);
        stickerList.setVisibility(View.VISIBLE);
        textAppBar.setVisibility(View.INVISIBLE);

        FontManager fontManager = FontManager.getInstance();
        DelegateHolder delegate = new DelegateHolder(this, 14);
        ImageApiRequest request = new ImageApiRequest("https://media.photo-editor.example/stickers/metadata.json",
                new FontMetadataCallback(fontManager, delegate), new FontMetadataCallback(delegate));
        // The queue is built from the application context, so the static field holds no reference
        // to this activity.
        if (stickerQueue == null) {
            stickerQueue = Volley.newRequestQueue(fontManager.context.getApplicationContext());
        }
        stickerQueue.add(request);
    }

    /**
     * Binds every view first, then the listeners, and starts the image load last; onImageLoaded
     * later fills the lists bound here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the night-mode bits are kept, so the comparison below ignores the other uiMode
        // flags.
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        setContentView(R.layout.activity_edit);

        canvasLayout = findViewById(R.id.editHost);
        selectionBox = findViewById(R.id.transformBox);
        selectionBox.setVisibility(View.GONE);
        mainPager = findViewById(R.id.mainPager);
        mainTabs = findViewById(R.id.mainTabs);
        toolPanel = findViewById(R.id.drawPanel);
        textPanel = findViewById(R.id.textPanel);
        filterPanel = findViewById(R.id.filterPanel);
        toolList = findViewById(R.id.drawList);
        toolRecycler = findViewById(R.id.drawRecycler);
        textInput = findViewById(R.id.textEntry);
        backButton = findViewById(R.id.btnCancel);
        confirmButton = findViewById(R.id.btnSubmit);
        overlayLayout = findViewById(R.id.toolRoot);
        filterAppBar = findViewById(R.id.appBar);
        textAppBar = findViewById(R.id.textAppBar);
        adjustAppBar = findViewById(R.id.adjustAppBar);
        cropAppBar = findViewById(R.id.cropAppBar);
        adjustSeekBar = findViewById(R.id.adjustSeek);
        bottomBar = findViewById(R.id.bottomBar);
        gpuPreview = findViewById(R.id.imageFilter);
        gpuPreview.setVisibility(View.INVISIBLE);
        filterRecycler = findViewById(R.id.rv_edit_filters);
        stickerRecycler = findViewById(R.id.rv_edit_stickers);

        adjustPanel = findViewById(R.id.adjustPanel);
        adjustRecycler = findViewById(R.id.adjustList);

        cropView = findViewById(R.id.cropView);
        cropView.setGuidelines(GuidelineMode.ON);
        cropView.setScaleType(CropScaleType.FIT_CENTER);
        undoButton = findViewById(R.id.undoBtn);
        redoButton = findViewById(R.id.redoBtn);
        resetButton = findViewById(R.id.resetBtn);
        drawAppBar = findViewById(R.id.drawAppBar);
        cropPanel = findViewById(R.id.cropPanel);
        titleText = findViewById(R.id.title); // screen title
        toolbar = findViewById(R.id.toolbar); // Bind Toolbar
        // Loading overlay starts hidden
        loadingOverlay = findViewById(R.id.overlayContainer);
        loadingOverlay.setVisibility(View.GONE);
        maskView = findViewById(R.id.maskView);
        bidirectionalSeekBar = findViewById(R.id.bidirectionalSeekBar);
        topPanel = findViewById(R.id.topPanel);
        bottomPanel = findViewById(R.id.bottomPanel);
        resizeTab = findViewById(R.id.resizeTab);
        filterTab = findViewById(R.id.filterTab);
        filterList = findViewById(R.id.filterList);
        filterExtras = findViewById(R.id.filterExtras);
        resizeTab.setVisibility(View.VISIBLE);
        filterTab.setVisibility(View.VISIBLE);
        filterList.setVisibility(View.VISIBLE);
        filterExtras.setVisibility(View.GONE);

        stickerTab = findViewById(R.id.stickerTab);
        stickerList = findViewById(R.id.stickerList);
        stickerExtras = findViewById(R.id.stickerExtras);
        stickerTab.setVisibility(View.VISIBLE);
        stickerList.setVisibility(View.VISIBLE);
        stickerExtras.setVisibility(View.GONE);

        // setBackgroundColor here takes red, green and blue as floats from 0 to 1.
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            // Dark mode: black background
            gpuPreview.setBackgroundColor(0f, 0f, 0f);
        } else {
            // Light mode: white background
            gpuPreview.setBackgroundColor(1f, 1f, 1f);
        }

        // FLAG_SECURE blocks screenshots and non-secure displays while a pro-processed image is
        // shown to a user without a subscription.
        processedPro = getIntent().getBooleanExtra("processed_pro", false);
        boolean subscribed = isSubscribed();
        if(processedPro && !subscribed)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        FirebaseAnalytics.getInstance(EditActivity.this).a(null,"edit_view");
        Vibrator editV = (Vibrator)getSystemService(EditActivity.VIBRATOR_SERVICE);
        // Notification channels exist only from Android O on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ChannelHelper.ensureChannel();
        touchHandler = new ActivityCallback(5, false);

        touchHandler.handler = new MultiPurposeHandler(6);

        // Determine initialTool from Intent
        String mode = getIntent().getStringExtra("edit_tool");
        // Matching ignores case. Any other value, including a missing extra, leaves 8, so no tool
        // opens after loading.
        if ("sticker".equalsIgnoreCase(mode)) {
            initialTool = 7;
        } else if ("text".equalsIgnoreCase(mode)) {
            initialTool = 6;
        } else {
            initialTool = 8;
        }

        // A global layout listener fires once the canvas has been laid out, when its size is
        // known.
        canvasLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new GlobalLayoutDispatcher(this, 4));

        // The five fragments are kept in fields so that selectItem can push the selected item's
        // values into them.
        fontController = new AlignmentFragment();
        colorPicker = new FontListFragment();
        colorController = new ColorPickerFragment();
        outlineController = new OutlineFragment();
        alphaController = new OpacityFragment();
        subTabs = findViewById(R.id.subTabs);
        subPager = findViewById(R.id.subPager);
        EditPagerAdapter EditPagerAdapter = new EditPagerAdapter(this,
                colorPicker,
                colorController,
                fontController,
                outlineController,
                alphaController
        );
        subPager.setAdapter(EditPagerAdapter);
        subPager.setUserInputEnabled(false); // Disable swipe, TabLayout-controlled ViewPager.
        // attach() links each tab to the pager page at the same position, and the handler passed
        // in sets up each tab.
        new TabLayoutMediator(subTabs, subPager, new MultiPurposeHandler(5)).attach();
        subPager.setCurrentItem(1, false); // Show Color fragment by default.

        backButton.setOnClickListener(new EditClickListener(this, 3));
        confirmButton.setOnClickListener(new EditClickListener(this, 4));

        textAppBar.setOnClickListener(new ActionRouter(this, 14));
        filterAppBar.setOnClickListener(new Dispatcher(this, 13));
        adjustAppBar.setOnClickListener(new AppBarClickListener(EditActivity.this, 16));
        cropAppBar.setOnClickListener(new NotificationWrapper(this, 19));
        drawAppBar.setOnClickListener(new MultiCallbackAdapter(EditActivity.this, 16));
        undoButton.setOnClickListener(new EditClickListener(this, 5));
        redoButton.setOnClickListener(new EditClickListener(this, 6));
        resetButton.setOnTouchListener(new EditBeforeAfterTouchListener(this, 0));
        canvasLayout.setOnTouchListener(new EditBeforeAfterTouchListener(this, 1));

        resizeTab.setOnClickListener(new EditClickListener(this, 7));
        findViewById(R.id.buttonDone).setOnClickListener(new EditClickListener(this, 1));
        // The image URI comes from the data extra. loadBitmapAsync returns at once, and the
        // callback hands the bitmap on later.
        Uri uri = getIntent().getParcelableExtra("data");
        ImageUtils.loadBitmapAsync(
                uri,
                new TaggedCallback(this,18)
        );

        filterExtras.setOnClickListener(new EditClickListener(this,0));
        stickerExtras.setOnClickListener(new EditClickListener(this,2));

    }
    /**
     * Runs once the image from the intent has loaded (TaggedCallback kind 18): keeps it as the
     * original, builds the filter list with one cached FilterSettings per filter, binds the tool,
     * adjust, crop ratio and filter lists and the two seek bars, and opens the tool the intent
     * asked for.
     */
    public final void onImageLoaded(Bitmap bitmap) {
        // Each filter in the list shares one thumbnail of this image.
        originalBitmap = bitmap;
        // Every filter shares one small copy of the image as its thumbnail.
        float thumbScale = 200f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The longer side is scaled to 200 px and the ratio is kept: a 4000 x 3000 image gives
        // scale 0.05 and a 200 x 150 thumbnail. Math.max(1, ...) keeps a very thin image at least
        // 1 px in each direction.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * thumbScale)),
                Math.max(1, Math.round(bitmap.getHeight() * thumbScale)), true);
        filterCache = new HashMap();
        ArrayList filterItems = new ArrayList<>();
        // Original leads the list; the presets follow in FilterType order.
        FilterSettings original = new FilterSettings(FilterType.Original);
        // Original goes in first, so it sits at position 0 of the list.
        filterCache.put(FilterType.Original, original);
        filterItems.add(new Pair<>(thumb, original));
        // Only types declared from FastFilm onward get a list entry and a cache entry. Original is
        // skipped here because it was already added.
        for (FilterType type : FilterType.values()) {
            if (type.ordinal() >= FilterType.FastFilm.ordinal() && type != FilterType.Original) {
                FilterSettings settings = new FilterSettings(type);
                filterCache.put(type, settings);
                filterItems.add(new Pair<>(thumb, settings));
            }
        }
        // Variant 8 is the filter thumbnail list; its extra is this activity.
        filterAdapter = new OptionListAdapter(8, this, filterItems);
        // All four lists share the horizontal layout that bindList sets.
        bindList(filterRecycler, filterAdapter);
        bindList(toolRecycler, drawTools);
        bindList(adjustRecycler, adjustTools);
        bindList(findViewById(R.id.cropList), cropRatios);
        // Each seek bar gets its own EditActivityCallbacks instance bound to this activity.
        adjustSeekBar.setOnSeekBarChangeListener(new EditActivityCallbacks(this));
        bidirectionalSeekBar.setOnSeekBarChangeListener(new EditActivityCallbacks(this));
        // 8 means the intent asked for no tool. Otherwise the tool opens now, because
        // onToolSelected drops calls made before originalBitmap is set.
        if (initialTool != 8) {
            onToolSelected(initialTool);
        }
    }

    /**
     * Gives the list a horizontal, non-reversed LinearLayoutManager before attaching the adapter.
     */
    private void bindList(RecyclerView list, RecyclerView.Adapter adapter) {
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    /**
     * Only the toolbar home button is handled here, and it is routed to onBackPressed; other items
     * go to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            FirebaseAnalytics.getInstance(this).a(null, "edit_back_click");
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens one tool: it records activeTool, hides the tool list and shows that tool's panel, then
     * hides the toolbar and bottom bar. A group with no case still gets those last two steps.
     */
    @Override
    public final void onToolSelected(int tool) {
        // Before the image has loaded there is nothing to edit, so the call is ignored.
        if (originalBitmap == null) return;

        // Tool id to its zero-based group
        int group = HashUtil.getToolGroup(tool);
        switch (group) {
            case 0: // crop
                FirebaseAnalytics.getInstance(EditActivity.this).a(null,"edit_resize_view");
                activeTool = 1;
                // A null ratio falls back to FREE before the crop ratio list highlights it.
                if (pendingCropRatio == null) pendingCropRatio = CropPreset.FREE;
                cropRatios.setSelectedItem(pendingCropRatio);

                // The crop view always gets the original bitmap. The rect defaults to the whole
                // image only the first time and is kept after that.
                cropView.setImageBitmap(originalBitmap);
                if (cropRect == null) cropRect = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
                cropView.setCropRect(cropRect);

                cropView.invalidate();
                cropView.setVisibility(View.VISIBLE);
                // The crop view is brought forward and the GPU preview is removed from layout, so
                // the crop view is the one on screen.
                cropView.bringToFront();
                gpuPreview.setVisibility(View.GONE);

                toolList.setVisibility(View.GONE);
                cropPanel.setVisibility(View.VISIBLE);
                break;
            case 1: { // filter
                FirebaseAnalytics.getInstance(EditActivity.this).a(null,"edit_filter_view");
                activeTool = 2;
                adjustSeekBar.setProgress(adjustValue);
                OptionListAdapter adapter = filterAdapter;
                FilterType target = currentFilter;
                // Entries are Pair(thumbnail, FilterSettings), as built in onImageLoaded. The
                // first entry whose filter type equals currentFilter is highlighted. If none
                // matches, for example while currentFilter is still null, the highlight is left as
                // it was.
                ArrayList entries = (ArrayList) adapter.items;
                for (int i = 0; i < entries.size(); i++) {
                    if (target == ((FilterSettings) ((Pair) entries.get(i)).second).filterType) {
                        adapter.selectedPosition = i;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                toolList.setVisibility(View.GONE);
                filterPanel.setVisibility(View.VISIBLE);
                break;
            }
            case 2: // adjust
                FirebaseAnalytics.getInstance(EditActivity.this).a(null,"edit_adjust_view");
                activeTool = 3;
                // The active pipeline is set aside in previousFilterState, and a fresh one built
                // from baseSnapshot takes over. editSnapshot starts as a separate clone of
                // baseSnapshot.
                previousFilterState = filterState;
                filterState = new FilterPipeline(baseSnapshot);
                editSnapshot = baseSnapshot.clone();
                toolList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.VISIBLE);
                break;
            case 5: // text
                activeTool = 6;
                // Adds a new pending text item holding the placeholder string, places the
                // selection box if an item is selected, then shows the font tools.
                textMode = true;
                textPanel.setVisibility(View.VISIBLE);
                toolList.setVisibility(View.GONE);
                addText(EditActivity.this.getResources().getString(R.string.t1));
                textPanel.setVisibility(View.VISIBLE);
                updateSelectionBox();
                showFilterTools();
                break;
            case 6: // sticker
                activeTool = 7;
                Log.i("DrawingActivity","onCreate: ");
                // Any selection is cleared before the sticker panel opens and the metadata request
                // goes out.
                clearSelection();
                toolList.setVisibility(View.GONE);
                toolPanel.setVisibility(View.VISIBLE);
                showStickerTools();
                break;
        }
        setToolbarVisible(false);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Saves the current filter with its intensity, a clone of baseSnapshot, the currentBitmap
     * reference and copies of every sticker as one UndoState tagged with version. currentFilter
     * must have a filterCache entry, otherwise requireNonNull throws.
     */
    public final void pushUndoState(int version) {
        // Only the type and intensity are taken into a new FilterSettings, so later changes to the
        // cached settings leave the saved state as it was.
        FilterSettings capturedSettings = new FilterSettings(currentFilter);
        FilterSettings cachedSettings = (FilterSettings) filterCache.get(currentFilter);
        Objects.requireNonNull(cachedSettings);
        capturedSettings.setIntensity(cachedSettings.intensity);

        ArrayList<Sticker> itemsCopy = new ArrayList<>();
        // Each sticker goes through the copy constructor, so the undo state's list is separate
        // from editItems.
        for (Sticker itemInfo : editItems) {
            itemsCopy.add(new Sticker(itemInfo));
        }

        UndoState state = new UndoState();
        state.version = version;
        state.adjustParams = baseSnapshot.clone();
        state.filter = capturedSettings;
        state.bitmap = currentBitmap;
        state.stickers = itemsCopy;

        // Push onto the undo stack and drop the redo history
        ExpandTaskHolder history = undoManager;
        EditActivity owner = (EditActivity) history.owner;
        ((Stack) history.undoStack).push(state);
        ((Stack) history.redoStack).clear();
        // A new entry makes undo and reset look active and redo dimmed, since the redo stack was
        // just emptied; alpha 1.0 reads as enabled and 0.5 as disabled.
        owner.undoButton.setAlpha(1.0f);
        owner.redoButton.setAlpha(0.5f);
        owner.resetButton.setAlpha(1.0f);
    }

    /**
     * Shows bitmap in the GPU preview, scaled to fit inside the view, and records it as
     * currentBitmap for the next undo state.
     */
    public final void setPreviewImage(GPUImageView view, Bitmap bitmap) {
        view.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        view.setImage(bitmap);
        currentBitmap = bitmap;
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding uses INVISIBLE, so the toolbar and title keep their layout space.
     */
    public final void setToolbarVisible(boolean visible) {
        if (visible) {
            toolbar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            return;
        }
        toolbar.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.INVISIBLE);
    }

    public final void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Applies only to an OutlineTextView. The colour is stored in textColor, which selectItem
     * later passes to the outline fragment together with offset.
     */
    @Override
    public final void onOutlineColorSelected(int color) {
        Log.i("DrawingActivity", "onOutlineColorSelected: "+color);
        if (selectedItem != null) {
            View view = selectedItem.getView();
            if (view instanceof OutlineTextView) {
                ((OutlineTextView) view).setOutlineColor(color);
                selectedItem.textColor = color;
            }
        }
    }

    /**
     * The chosen text colour is stored in backgroundColor, which selectItem hands back to the
     * colour fragment. With no selection or a view that is not text, nothing changes.
     */
    @Override
    public final void onColorSelected(int color) {
        Log.i("DrawingActivity", "onColorSelected: "+color);
        if (selectedItem != null) {
            View view = selectedItem.getView();
            if (view instanceof OutlineTextView) {
                ((OutlineTextView) view).setTextColor(color);
                selectedItem.backgroundColor = color;
            }
        }
    }

    /**
     * opacity is a percentage, so 40 becomes alpha 0.4. It applies to any TextView and is kept in
     * opacity for selectItem to read back.
     */
    @Override
    public final void onOpacityChanged(int opacity) {
        Log.i("DrawingActivity", "onOpacityChanged: "+opacity);
        if (selectedItem != null) {
            View view = selectedItem.getView();
            if (view instanceof TextView) {
                view.setAlpha(opacity / 100f);
                selectedItem.opacity = opacity;
            }
        }
    }

    /**
     * Creates a text item centred in the canvas and adds it to editItems. It stays pending (locked
     * false) until commitTextItems runs.
     */
    public final void addText(String inputText) {
        OutlineTextView textView = new OutlineTextView(this, null);
        textView.outlineColor = Color.BLACK;
        textView.outlineWidth = 0f;
        // The text starts white, 24 sp and centred, with a black outline of width 0, so no outline
        // shows at first.
        int padding = 50;
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(inputText);
        textView.setTextSize(24);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setGravity(Gravity.CENTER);

        // Width comes from a dimension resource and height wraps the text.
        int width = getResources().getDimensionPixelSize(R.dimen.canvas_width);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        canvasLayout.addView(textView, layoutParams);
        Sticker item = new Sticker(textView);
        // The committed fields are seeded to match the new view: cachePath holds the text,
        // shadowColor the white text colour, borderColor the black outline, shadow the 0 outline
        // width, and state 2, which restoreSelectedText maps to centred gravity.
        item.locked = false;
        item.alpha = 1.0f;
        item.cachePath = inputText;
        item.borderColor = Color.BLACK;
        item.shadow = 0f;
        item.shadowColor = Color.WHITE;
        item.state = 2;
        editItems.add(item);

        TransformState state = new TransformState();
        state.width = 500;
        state.height = 500;
        state.keepAspect = false;
        state.activePointerId = MotionEvent.INVALID_POINTER_ID;
        state.allowScale = false;
        state.detector = new ForegroundScaleListener(new TransformGestureListener(state));
        state.width = canvasLayout.getWidth();
        state.height = canvasLayout.getHeight();

        // Tapping the text runs the item click listener for this item.
        textView.setOnClickListener(new EditItemClickListener(this, item, 0));

        // post queues the runnable on the view's message queue, so it runs after the view has been
        // added to the canvas.
        textView.post(new EditItemRunnable(this, item, 0));
    }

    /**
     * Makes sticker the single selected item. Every item first loses its touch listener, then only
     * this view gets a new transform listener, and the selection box is shown over it.
     */
    public final void selectItem(Sticker sticker) {
        clearSelection();
        if (selectedItem != null) {
            selectedItem.getView().setBackground(null);
        }
        selectedItem = sticker;
        // Brought to front so it draws above the other items and is hit-tested first.
        sticker.getView().bringToFront();

        // Transform state for move/scale/rotate
        View view = sticker.getView();
        TransformState state = new TransformState();
        // The 500 x 500 defaults are replaced by the canvas size; a canvas that has not been laid
        // out yet gives 0.
        state.width = 500;
        state.height = 500;
        state.keepAspect = false;
        state.activePointerId = MotionEvent.INVALID_POINTER_ID;
        state.allowScale = false;
        state.detector = new ForegroundScaleListener(new TransformGestureListener(state));
        state.width = canvasLayout.getWidth();
        state.height = canvasLayout.getHeight();
        // Type 2 keeps its aspect ratio and hides the text panels. Type 1 is handled as text: it
        // may stretch freely and shows the panels.
        if (sticker.type == 2) {
            topPanel.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
            state.keepAspect = true;
        } else if (sticker.type == 1) {
            topPanel.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            state.keepAspect = false;

            // Sync selected item values with fragments
            OutlineTextView textView = (OutlineTextView) view;
            // Syncing runs only when all five fragments exist. The font is passed only if its file
            // is still on disk, otherwise null clears the font choice, and the alignment is
            // re-selected only when it differs.
            if (selectedItem != null && textView != null) {
                if (colorController != null &&
                    alphaController != null &&
                    colorPicker != null &&
                    outlineController != null &&
                    fontController != null) {
                    colorController.selectColor(selectedItem.backgroundColor);
                    alphaController.setOpacity(selectedItem.opacity);

                    RemoteFile font = selectedItem.secondaryFile;
                    if (font != null &&
                        font.file != null &&
                        font.file.exists()) {
                        colorPicker.selectFont(selectedItem.secondaryFile);
                    } else {
                        colorPicker.selectFont(null);
                    }

                    outlineController.setOutline(
                            selectedItem.offset,
                            selectedItem.textColor
                    );

                    if (selectedItem.mode != fontController.alignment) {
                        fontController.selectAlignment(selectedItem.mode);
                    }
                }
            }

        }
        selectionBox.setVisibility(View.VISIBLE);
        // The TransformState itself is the touch listener; its gesture action and move callback
        // are filled in just after it is attached.
        view.setOnTouchListener(state);
        state.gestureAction = new ExpandTaskHolder(
                this,
                view,
                sticker,
                18,
                false
        );
        state.moveCallback = new EditActivityCallbacks(EditActivity.this);
        updateSelectionBox();
    }

    /**
     * Strips the background and touch listener from every item, hides the box and drops the
     * selection, so no item can be dragged until selectItem runs again.
     */
    public final void clearSelection() {
        for (Sticker sticker : editItems) {
            sticker.getView().setBackground(null);
            sticker.getView().setOnTouchListener(null);
        }
        selectionBox.setVisibility(View.GONE);
        selectedItem = null;
    }

    /**
     * Sizes the box to the view's scaled size, reading scaleX and scaleY separately; a 400 x 100
     * view at scale 1.5 gives 600 x 150.
     */
    public final void updateSelectionBox() {
        if (selectedItem == null) return;
        View view = selectedItem.getView();
        int newWidth = Math.round(view.getWidth() * view.getScaleX());
        int newHeight = Math.round(view.getHeight() * view.getScaleY());
        ViewGroup.LayoutParams lp = selectionBox.getLayoutParams();
        lp.width = newWidth;
        lp.height = newHeight;
        selectionBox.setLayoutParams(lp);
        int[] viewLoc = new int[2];
        view.getLocationOnScreen(viewLoc);
        int[] canvasOff = new int[2];
        canvasLayout.getLocationOnScreen(canvasOff);
        // Screen position minus the canvas's screen position gives coordinates inside the canvas,
        // where the box is placed.
        selectionBox.setX(viewLoc[0] - canvasOff[0]);
        selectionBox.setY(viewLoc[1] - canvasOff[1]);
        // The pivot is the top-left corner, so the box turns about the corner set on the view's
        // location, by the view's rotation.
        selectionBox.setPivotX(0f);
        selectionBox.setPivotY(0f);
        selectionBox.setRotation(view.getRotation());
        selectionBox.requestLayout();
        selectionBox.bringToFront();
    }

    /**
     * Discards pending changes and always ends with no selection. A selected committed text item
     * (locked, type 1) has its view reset to the committed fields. Otherwise, including when a
     * committed non-text item is selected, every pending item is removed from the canvas and from
     * editItems.
     */
    public final void restoreSelectedText() {
        if (selectedItem == null) {
            return;
        }
        if (selectedItem.locked && selectedItem.type == 1) {
            OutlineTextView textView = (OutlineTextView) selectedItem.getView();
            textView.setText(selectedItem.cachePath);
            textView.setTextColor(selectedItem.shadowColor);
            textView.setOutlineColor(selectedItem.borderColor);
            textView.setOutlineWidth(selectedItem.shadow);
            textView.setAlpha(selectedItem.alpha);

            // The committed font is used only if its file still exists; otherwise the default
            // typeface is applied.
            RemoteFile fontFile = selectedItem.primaryFile;
            if (fontFile != null && fontFile.file != null && fontFile.file.exists()) {
                BaseUtils.applyTypefaceFromFile(textView, selectedItem.primaryFile.file);
            } else {
                textView.setTypeface(Typeface.DEFAULT);
            }

            // state 1 maps to START, 2 to CENTER_HORIZONTAL and 3 to END; any other value leaves
            // the gravity as it is.
            if (selectedItem.state == 2) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if (selectedItem.state == 1) {
                textView.setGravity(Gravity.START);
            } else if (selectedItem.state == 3) {
                textView.setGravity(Gravity.END);
            }
        } else {
            // Items are collected first and removed with removeAll, so the list does not change
            // while the index loop walks it.
            ArrayList<Sticker> itemsToRemove = new ArrayList<>();
            for (int i = 0; i < editItems.size(); i++) {
                if (!editItems.get(i).locked) {
                    if (editItems.get(i).getView() != null) {
                        canvasLayout.removeView(editItems.get(i).getView());
                    }
                    itemsToRemove.add(editItems.get(i));
                }
            }
            editItems.removeAll(itemsToRemove);
        }
        clearSelection();
    }

    /**
     * Locks every pending item and records its current geometry, so restoreSelectedText will keep
     * it. It then copies the selected text view's live look into that item's committed fields.
     */
    public static void commitTextItems(EditActivity activity) {
        ArrayList<Sticker> itemsToRemove = new ArrayList<>();
        for (int i = 0; i < activity.editItems.size(); i++) {
            if (!activity.editItems.get(i).locked) {
                View view = activity.editItems.get(i).getView();

                // Only scaleX is recorded; restoreEditState later applies it to both axes.
                activity.editItems.get(i).locked = true;
                activity.editItems.get(i).x = view.getX();
                activity.editItems.get(i).y = view.getY();
                activity.editItems.get(i).rotation = view.getRotation();
                activity.editItems.get(i).scaleX = view.getScaleX();
                activity.editItems.get(i).pivotX = view.getPivotX();
                activity.editItems.get(i).pivotY = view.getPivotY();
                activity.editItems.get(i).width = view.getWidth();
                activity.editItems.get(i).height = view.getHeight();

                // Text items still showing the placeholder text are discarded
                if (activity.editItems.get(i).type == 1) {
                    // The comparison is on the exact string, so any edit, even one added space,
                    // keeps the item.
                    String defaultText = activity.getResources().getString(R.string.t1);
                    if (defaultText.equals(((OutlineTextView) view).getText().toString())) {
                        if (activity.editItems.get(i).getView() != null) {
                            activity.canvasLayout.removeView(activity.editItems.get(i).getView());
                        }
                        itemsToRemove.add(activity.editItems.get(i));
                    }
                }
            }
        }
        // Removal waits until the loop ends, so the indexes stay valid.
        activity.editItems.removeAll(itemsToRemove);

        if (activity.selectedItem != null && activity.selectedItem.type == 1) {
            OutlineTextView view = (OutlineTextView) activity.selectedItem.getView();

            activity.selectedItem.cachePath = view.getText().toString();
            activity.selectedItem.shadowColor = view.getCurrentTextColor();
            activity.selectedItem.borderColor = view.getOutlineColor();
            activity.selectedItem.shadow = view.getOutlineWidth();
            activity.selectedItem.alpha = view.getAlpha();

            // The pending font and alignment become the committed ones.
            activity.selectedItem.primaryFile = activity.selectedItem.secondaryFile;
            activity.selectedItem.state = activity.selectedItem.mode;
        }
    }

    /**
     * Closes the open tool and returns to the tool list. Because restoreSelectedText runs here,
     * pending items not already locked by commitTextItems are removed, and a selected committed
     * text reverts to its committed look.
     */
    public static void resetToolState(EditActivity activity) {
        activity.textMode = false;
        activity.textPanel.setVisibility(View.GONE);
        activity.toolList.setVisibility(View.VISIBLE);
        activity.restoreSelectedText();
        activity.showBottomBar();
        activity.maskView.setVisibility(View.VISIBLE);
        activity.setToolbarVisible(true);
        activity.activeTool = 8;
    }

    /**
     * Puts the cached filter of selectedFilter under COMMON_FILTER and rebuilds the preview group.
     * With no cache entry, the key keeps its old filter but the group is still rebuilt, so changes
     * to the params still reach the preview.
     */
    public final void refreshFilterGroup() {
        if (filterCache.get(selectedFilter) != null) {
            FilterSettings settings = (FilterSettings) filterCache.get(selectedFilter);
            Objects.requireNonNull(settings);
            GPUImageFilter filter = settings.filter;
            filterState.filters.put(FilterKey.COMMON_FILTER, filter);
        }
        GPUImageFilterGroup group = filterState.build();
        gpuPreview.setFilter(group);
    }

    /**
     * Works like refreshFilterGroup but is keyed by currentFilter.
     */
    public final void applyFilterGroup() {
        if (filterCache.get(currentFilter) != null) {
            FilterSettings settings = (FilterSettings) filterCache.get(currentFilter);
            Objects.requireNonNull(settings);
            GPUImageFilter filter = settings.filter;
            filterState.filters.put(FilterKey.COMMON_FILTER, filter);
        }
        GPUImageFilterGroup group = filterState.build();
        gpuPreview.setFilter(group);
    }

    /**
     * Sets the intensity on the cached settings for type and pushes its filter to the preview; a
     * type with no cache entry is ignored.
     */
    public final void setFilterIntensity(FilterType type, int intensity) {
        FilterSettings settings = (FilterSettings) filterCache.get(type);
        if (settings != null) {
            settings.setIntensity(intensity);
            GPUImageFilter filter = settings.filter;
            filterState.filters.put(FilterKey.COMMON_FILTER, filter);
            GPUImageFilterGroup group = filterState.build();
            gpuPreview.setFilter(group);
        }
    }

    /**
     * Moves the editor from the previous undo state to next: adjust params, filter and intensity
     * first, then the sticker views. If either argument is null, nothing happens.
     */
    public final void restoreEditState(UndoState previous, UndoState next) {
        if (next == null || previous == null) {
            return;
        }

        FilterSettings newFilter = next.filter;
        // copyFrom keeps the same baseSnapshot object, and editSnapshot becomes a fresh clone of
        // it.
        baseSnapshot.copyFrom(next.adjustParams);
        editSnapshot = baseSnapshot.clone();

        currentFilter = newFilter.filterType;
        selectedFilter = currentFilter;

        FilterSettings cachedSettings = (FilterSettings) filterCache.get(currentFilter);
        Objects.requireNonNull(cachedSettings);
        // The intensity goes into the shared cached settings, so the filter list and preview use
        // the restored value. requireNonNull throws if the type has no cache entry.
        cachedSettings.setIntensity(newFilter.intensity);
        // A new pipeline built from the restored params replaces filterState before the filter is
        // applied.
        filterState = new FilterPipeline(baseSnapshot);
        applyFilterGroup();

        // Only views listed in previous are removed. Views of items that are in editItems but not
        // in previous stay on the canvas.
        if (previous.stickers != null) {
            for (int i = 0; i < previous.stickers.size(); i++) {
                Sticker item = (Sticker) previous.stickers.get(i);
                if (item.getView() != null) {
                    canvasLayout.removeView(item.getView());
                }
            }
            clearSelection();
        }
        if (next.stickers != null) {
            for (int i = 0; i < next.stickers.size(); i++) {
                Sticker item = (Sticker) next.stickers.get(i);
                if (item.getView() != null) {
                    View itemView = item.getView();
                    itemView.setX(item.x);
                    itemView.setY(item.y);
                    itemView.setScaleX(item.scaleX);
                    // Sticker holds a single scale, so scaleX is used for both axes.
                    itemView.setScaleY(item.scaleX);
                    itemView.setRotation(item.rotation);
                    itemView.setPivotX(item.pivotX);
                    itemView.setPivotY(item.pivotY);
                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    lp.width = (int)item.width;
                    lp.height = (int)item.height;
                    itemView.setLayoutParams(lp);
                    // Layout params are updated first, then the view is added back to the canvas.
                    canvasLayout.addView(itemView);
                }
            }
            // editItems gets new Sticker objects built from next.stickers rather than the list held
            // by the undo state.
            ArrayList<Sticker> copies = new ArrayList<>();
            for (int i = 0; i < next.stickers.size(); i++) {
                copies.add(new Sticker((Sticker) next.stickers.get(i)));
            }
            editItems = copies;
            return;
        }
        // When next has no sticker list, editItems is left empty.
        editItems.clear();
    }
}
