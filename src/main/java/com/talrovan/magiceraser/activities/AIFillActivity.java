/*
 * Runs the AI fill flow. onCreate binds the views and gives each button a numbered
 * AIFillClickListener kind. It sets the starting state (brush tool, loading hidden) and then loads
 * the picked image at a size based on the subscription status. sendReplaceRequest sends the canvas
 * image, its mask and the encoded prompt. Results collect in fillResults, which the horizontal
 * strip shows, and saveSelectedResult compresses the thumbnail of the selected result. Several
 * fields are aliases for one object (fillView and removeCanvas, styleItems and fillResults,
 * previewImage and resultImage), so a change through either name is seen through the other.
 */
package com.talrovan.magiceraser.activities;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.views.RemoveCanvas;

import java.util.ArrayList;

import app.aigenerate.ListPickerDialog;
import app.billing.BillingManager;
import app.billing.DelegateHolder;
import app.billing.ImageApiRequest;
import app.bundle.NotificationWrapper;
import app.callbacks.AIFillCallbacks;
import app.callbacks.AIFillClickListener;
import app.callbacks.EdgeToEdgeActivity;
import app.callbacks.SeekBarProgressListener;
import app.callbacks.TaskActionCallback;
import app.callbacks.TextChangeWatcher;
import app.editor.BitmapTriple;
import app.editor.ui.ImageStripAdapter;
import app.holder.TaggedWrapper;
import app.ui2.SelectionTool;

/**
 * AI fill screen: the user marks an area of the image with the brush or lasso, writes a prompt,
 * and the fill request returns images merged into the marked area. One of them is chosen and
 * saved.
 */
public class AIFillActivity extends EdgeToEdgeActivity {

    public static final int defaultTool = 0;

    /**
     * The canvas the mask is drawn on. fillView is the same view under the name the image loader
     * uses.
     */
    public RemoveCanvas removeCanvas;
    public RemoveCanvas fillView;

    public EditText promptEditText;
    public ImageView generateImage;
    public View loadingOverlay;
    public View loadingLayout;
    public ObjectAnimator loadingAnimator;

    public View containerLayout;
    public View historyLayout;
    public View eraserToolLayout;
    public View selectionToolsLayout;
    public View promptLayout;
    public View fillLayout;
    public ImageView undoButton;
    public ImageView redoButton;
    public TextView hintText;
    public SeekBar brushSizeSeekBar;

    public ListPickerDialog suggestionController;
    public ArrayList suggestions;

    /**
     * Every fill result so far. styleItems is the same list under the name the strip's click
     * listener uses.
     */
    public ArrayList fillResults;
    public ArrayList styleItems;
    public ImageStripAdapter resultAdapter;
    public View resultPanel;

    /**
     * Shows the chosen result. previewImage is the same view under the name the strip's click
     * listener uses.
     */
    public ImageView resultImage;
    public ImageView previewImage;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ai_fill);
        FirebaseAnalytics.getInstance(this).a(null, "ai_fill_view");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        removeCanvas = findViewById(R.id.canvas);
        // The alias is set right after the lookup, so both names refer to the same canvas
        // instance.
        fillView = removeCanvas;
        promptEditText = findViewById(R.id.prompt_edit_text);
        generateImage = findViewById(R.id.history_button);
        loadingOverlay = findViewById(R.id.loading_overlay);
        loadingLayout = findViewById(R.id.loading_layout);
        containerLayout = findViewById(R.id.container_layout);
        historyLayout = findViewById(R.id.history_layout);
        eraserToolLayout = findViewById(R.id.eraser_tool_layout);
        selectionToolsLayout = findViewById(R.id.selection_tools_layout);
        promptLayout = findViewById(R.id.prompt_layout);
        fillLayout = findViewById(R.id.fill_layout);
        undoButton = findViewById(R.id.undo_button);
        redoButton = findViewById(R.id.redo_button);
        hintText = findViewById(R.id.brush_size_label);
        brushSizeSeekBar = findViewById(R.id.brush_size_seekbar);
        resultPanel = findViewById(R.id.result_panel);
        resultImage = findViewById(R.id.result_image);
        previewImage = resultImage;

        fillResults = new ArrayList();
        // This assigns the same list object, not a copy, so results added under either name reach
        // the adapter.
        styleItems = fillResults;
        resultAdapter = new ImageStripAdapter();
        // The adapter reads this same list; adding results to it without a notify call on the
        // adapter will not redraw the strip.
        resultAdapter.images = fillResults;
        resultAdapter.host = this;
        resultAdapter.activity = this;
        RecyclerView resultList = findViewById(R.id.result_list);
        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        resultList.setAdapter(resultAdapter);

        // The prompt history, which TaskActionCallback extends after each fill.
        suggestions = BaseUtils.getRecentItems(this);
        suggestionController = new ListPickerDialog();
        suggestionController.items = suggestions;
        suggestionController.callback = new AIFillCallbacks(this);
        // With no saved prompts, the history button is dimmed to the same 0.4 alpha used for
        // unavailable undo and redo.
        generateImage.setAlpha(suggestions.isEmpty() ? 0.4f : 1.0f);

        // The canvas pulses while a fill request runs.
        PropertyValuesHolder pulse = PropertyValuesHolder.ofKeyframe("alpha",
                Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.5f, 0.4f), Keyframe.ofFloat(1.0f, 1.0f));
        // The canvas alpha goes 1 to 0.4 and back to 1 each second. It repeats until
        // hideLoadingAnimation cancels it.
        loadingAnimator = ObjectAnimator.ofPropertyValuesHolder(removeCanvas, pulse);
        loadingAnimator.setDuration(1000L);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The kind number chooses the action AIFillClickListener runs. Kinds 0 to 7 each map to
        // exactly one button below.
        undoButton.setOnClickListener(new AIFillClickListener(this, 0));
        redoButton.setOnClickListener(new AIFillClickListener(this, 1));
        findViewById(R.id.fill_button).setOnClickListener(new AIFillClickListener(this, 2));
        findViewById(R.id.tool_brush).setOnClickListener(new AIFillClickListener(this, 3));
        findViewById(R.id.tool_lasso).setOnClickListener(new AIFillClickListener(this, 4));
        findViewById(R.id.tool_deselect).setOnClickListener(new AIFillClickListener(this, 5));
        findViewById(R.id.next_button).setOnClickListener(new AIFillClickListener(this, 6));
        generateImage.setOnClickListener(new AIFillClickListener(this, 7));
        // Save is wired straight to saveSelectedResult instead of through a kind number.
        findViewById(R.id.save_button).setOnClickListener(view -> saveSelectedResult());
        promptEditText.addTextChangedListener(new TextChangeWatcher(this, 0));
        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, 0));

        historyLayout.setVisibility(View.GONE);
        eraserToolLayout.setAlpha(0.4f);
        resultPanel.setVisibility(View.GONE);
        resultImage.setVisibility(View.GONE);
        // This must run after loadingAnimator is created above, because hideLoadingAnimation calls
        // isRunning on it.
        hideLoadingAnimation();
        updateButtonAlphas();
        // Starting on the brush also makes the brush size bar and its label visible.
        selectTool(SelectionTool.BRUSH);

        Uri uri = (Uri) getIntent().getParcelableExtra("data");
        // Subscribers work on a larger image, as on the remove screen.
        String subStatus = (String) BillingManager.getInstance().subscriptionStatus.getValue();
        // Only the exact statuses "no_subscription" and "unknown_subscription" give 1920. Any
        // other value gives 3840, including null, because equals on a null argument returns false.
        int size = (!"no_subscription".equals(subStatus) && !"unknown_subscription".equals(subStatus)) ? 3840 : 1920;
        // The scaled bitmap, or a load failure, is delivered to NotificationWrapper with kind 12.
        ImageUtils.loadScaledBitmapAsync(uri, size, new NotificationWrapper(this, 12));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(promptEditText.getWindowToken(), 0);
    }

    /**
     * Sends the image, the marked area and the prompt through the fill request. The answers go
     * to TaskActionCallback and the errors to AIFillCallbacks.
     */
    public final void sendReplaceRequest() {
        Bitmap image = removeCanvas.getImageBitmap();
        Bitmap mask = removeCanvas.getMaskBitmap();
        // Uri.encode percent-escapes the prompt, so "red car" becomes "red%20car".
        String prompt = Uri.encode(promptEditText.getText().toString());
        Request request = new ImageApiRequest(image, mask, prompt,
                new TaskActionCallback(this, image, mask, image),
                new AIFillCallbacks(this));
        // The first attempt waits 15 s and one retry is allowed. With a backoff multiplier of 1,
        // Volley raises the retry timeout by 15000 × 1, to 30 s.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        // The request runs off the main thread, and the callbacks fire later. Nothing here waits
        // for them.
        DelegateHolder.getInstance().enqueue(request);
    }

    public final void hideLoadingAnimation() {
        // Cancelling stops the animation mid-pulse, so the next line resets alpha to full.
        if (loadingAnimator.isRunning()) {
            loadingAnimator.cancel();
        }
        removeCanvas.setAlpha(1.0f);
        // The overlay stops taking taps, which lets touches reach the canvas again.
        loadingOverlay.setClickable(false);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Undo and redo are dimmed while there is nothing to undo or redo.
     */
    public final void updateButtonAlphas() {
        undoButton.setAlpha(removeCanvas.canUndo() ? 1.0f : 0.4f);
        redoButton.setAlpha(removeCanvas.canRedo() ? 1.0f : 0.4f);
    }

    /**
     * The brush size shows only for the brush.
     */
    public final void selectTool(SelectionTool tool) {
        removeCanvas.setMode(tool);
        findViewById(R.id.tool_brush).setSelected(tool == SelectionTool.BRUSH);
        findViewById(R.id.tool_lasso).setSelected(tool == SelectionTool.LASSO);
        findViewById(R.id.tool_deselect).setSelected(tool == SelectionTool.DESELECT);
        // INVISIBLE keeps the slider's space, so the tool row stays in place when switching to
        // lasso or deselect.
        brushSizeSeekBar.setVisibility(tool == SelectionTool.BRUSH ? View.VISIBLE : View.INVISIBLE);
        hintText.setVisibility(tool == SelectionTool.BRUSH ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Saves the chosen merged result and opens the save screen.
     */
    public final void saveSelectedResult() {
        // With no results there is nothing to save. A false answer from the permission helper also
        // stops the save here.
        if (fillResults.isEmpty() || !BaseUtils.requestWriteStoragePermission(this)) {
            return;
        }
        // This clamps the selection into the list's range. With 3 results, a selected value of 5
        // gives 2 and -1 gives 0.
        int position = Math.max(0, Math.min(resultAdapter.selected, fillResults.size() - 1));
        // The result's thumbnail bitmap is what gets compressed. TaggedWrapper with kind 12
        // receives the outcome.
        ImageUtils.compressBitmapAsync(((BitmapTriple) fillResults.get(position)).thumbnail, new TaggedWrapper(this, 12));
    }
}
