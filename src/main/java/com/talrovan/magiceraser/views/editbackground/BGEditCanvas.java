/*
 * Background replacement editor built from an inflated layout holding an empty background view, a
 * background image view, a foreground cut-out view and an original view. setEmptyBackgroundImage
 * sizes canvasLayout to that bitmap's aspect and sets scale, the view pixels per bitmap pixel that
 * later foreground, original and export sizing depend on, so it has to run first. The background
 * can be a colour, a URL loaded with Glide, a content URI or a Gaussian blur of the current
 * background bitmap. recordUndoState snapshots the foreground transform and the background choice
 * into a LayerState on the UndoRedoManager, and restoreState reapplies one, reloading the
 * background by its saved key.
 */
package com.talrovan.magiceraser.views.editbackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import app.aigenerate.UriLoadCallback;

import app.editor.BackgroundImage;
import app.editor.ExportPreset;
import app.editor.LayerState;

import app.dispatch2.MultiplexedCallback;

import java.util.Stack;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

import androidx.core.content.ContextCompat;

import app.editing.BackgroundImageListener;
import app.editing.BackgroundLoadTask;
import bgedit.ForegroundScaleDetector;
import bgedit.ForegroundScaleListener;
import bgedit.ForegroundTouchListener;
import bgedit.SaveStateListener;
import app.canvas.UndoRedoManager;

import p2.b_2;

import q2.a_2;

public class BGEditCanvas extends RelativeLayout {

    public static final int INITIAL_MODE = 0;

    public final ImageView emptyBackgroundView;
    public final ImageView backgroundView;
    public final ImageView foregroundView;
    public final RelativeLayout canvasLayout;
    public final ImageView originalView;
    public Bitmap emptyBackgroundBitmap;
    public Bitmap initialOriginalBitmap;
    public Bitmap foregroundBitmap;
    public Bitmap backgroundBitmap;
    public final SpinKitView loadingView;
    public BackgroundImageListener backgroundLoadListener;
    /**
     * View pixels per bitmap pixel of the empty background, set by setEmptyBackgroundImage and
     * used to size the foreground and original views and to bring exports back to bitmap
     * resolution.
     */
    public float scale = 1f;
    /**
     * Foreground transform as last read back from foregroundView; recordUndoState saves these, so
     * they are refreshed after each setForegroundImageAtPosition and restoreState.
     */
    public float foregroundX = 0f;
    public float foregroundY = 0f;
    public float pivotX = 0f;
    public float pivotY = 0f;
    public float rotation = 0f;
    public float foregroundScale = 1f;
    /**
     * Last blur size applied by applyBlur, saved in LayerState.opacity.
     */
    public float blurRadius = 0f;
    /**
     * Saved in LayerState.zIndex.
     */
    public int backgroundColor = Color.TRANSPARENT;
    /**
     * Names the current background: BG_IMAGE_NONE, a thumbnail URL from loadBackgroundUrl, a
     * content URI string, or original_background; restoreState chooses how to reload the
     * background from this value.
     */
    public String backgroundKey = "BG_IMAGE_NONE";
    public final ExportPreset backgroundMode = ExportPreset.ORIGINAL;
    /**
     * While true, applyBlur returns without doing anything.
     */
    public boolean loading = false;

    public BGEditCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);

        // start with an empty undo and redo history
        UndoRedoManager manager = new UndoRedoManager();
        manager.undoStack = new Stack<>();
        manager.redoStack = new Stack<>();
        manager.initialState = null;
        undoRedoManager = manager;

        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the inflated children under this layout, so the lookups below
        // search them.
        View view = inflater.inflate(R.layout.layout_bgedit_canvas, this, true);

        emptyBackgroundView = view.findViewById(R.id.empty_background);
        backgroundView = view.findViewById(R.id.background);
        foregroundView = view.findViewById(R.id.foreground);
        canvasLayout = view.findViewById(R.id.canvas_layout);
        originalView = view.findViewById(R.id.original);
        loadingView = view.findViewById(R.id.spinKit);

        b_2 indeterminateProgressDrawable = new a_2(1);
        indeterminateProgressDrawable.e(ContextCompat.getColor(getContext(), R.color.primary));
        loadingView.setIndeterminateDrawable(indeterminateProgressDrawable);

        // Starts with the spinner hidden and loading false.
        setLoading(false);
    }

    /**
     * Sizes the view to the bitmap times scale, so it expects setEmptyBackgroundImage to have run;
     * at scale 0.54 a 2000x1000 bitmap gets 1080x540.
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        originalView.setImageBitmap(bitmap);
        originalView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        LayoutParams params = new LayoutParams(
                Math.round(bitmap.getWidth() * this.scale),
                Math.round(bitmap.getHeight() * this.scale)
        );
        // -1 is RelativeLayout.TRUE, which turns the centring rule on.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        originalView.setLayoutParams(params);
    }

    /**
     * Reads the measured size, so it needs a measure pass first.
     */
    public void setEmptyBackgroundImage(Bitmap bitmap) {
        this.emptyBackgroundBitmap = bitmap;
        emptyBackgroundView.setImageBitmap(bitmap);

        int layoutHeight = getMeasuredHeight();
        int layoutWidth = getMeasuredWidth();

        int oldWidth = emptyBackgroundBitmap.getWidth();
        int oldHeight = emptyBackgroundBitmap.getHeight();

        // Fits the bitmap inside the layout: a 1080x1920 layout and a 2000x1000 bitmap give ratios
        // of 1.78 > 0.5, so scale is 1080/2000 = 0.54 and canvasLayout becomes 1080x540.
        if (layoutHeight / (float) layoutWidth > oldHeight / (float) oldWidth) {
            this.scale = (float) layoutWidth / oldWidth;
        } else {
            this.scale = (float) layoutHeight / oldHeight;
        }
        int newWidth = Math.round(oldWidth * this.scale);
        int newHeight = Math.round(oldHeight * this.scale);

        LayoutParams params = new LayoutParams(newWidth, newHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        canvasLayout.setLayoutParams(params);
        canvasLayout.requestLayout();
    }

    public void setForegroundImage(Bitmap bitmap) {
        this.foregroundBitmap = bitmap;
        foregroundView.setImageBitmap(foregroundBitmap);
        this.invalidate();
    }

    /**
     * Places a movable foreground. Bitmap pixels become view pixels through scale, and the pivot
     * moves to the top left so initialPivotX/Y give the corner position. Any earlier view scale
     * and the blur value are reset.
     */
    public final void setForegroundImageAtPosition(Bitmap bitmap,
                                                   float initialPivotX,
                                                   float initialPivotY) {
        this.foregroundBitmap = bitmap;

        this.blurRadius = 0f;
        foregroundView.setImageBitmap(foregroundBitmap);

        LayoutParams params = new LayoutParams(
                Math.round(foregroundBitmap.getWidth() * this.scale),
                Math.round(foregroundBitmap.getHeight() * this.scale)
        );

        foregroundView.setScaleX(1.0f);
        foregroundView.setScaleY(1.0f);
        foregroundView.setLayoutParams(params);
        foregroundView.requestLayout();

        foregroundView.setPivotX(0f);
        foregroundView.setPivotY(0f);

        float initialForegroundX = initialPivotX * this.scale;
        float initialForegroundY = initialPivotY * this.scale;
        foregroundView.setX(initialForegroundX);
        foregroundView.setY(initialForegroundY);

        // A new touch listener is built on each call, starting with no active pointer (-1), with
        // its own scale detector and this view as its container.
        ForegroundTouchListener foregroundTouchListener = new ForegroundTouchListener();
        foregroundTouchListener.activePointerId = -1;
        foregroundTouchListener.scaleDetector = new ForegroundScaleDetector(new ForegroundScaleListener(foregroundTouchListener));
        foregroundTouchListener.container = this;
        foregroundView.setOnTouchListener(foregroundTouchListener);
        this.invalidate();

        // Read back after the view is positioned so the undo snapshot matches what is on screen.
        this.foregroundX = foregroundView.getX();
        this.foregroundY = foregroundView.getY();
        this.pivotY = foregroundView.getPivotY();
        this.pivotX = foregroundView.getPivotX();
        this.rotation = 0f;
        this.foregroundScale = foregroundView.getScaleX();
    }

    public void setInitialOriginalBackground(Bitmap bitmap) {
        this.initialOriginalBitmap = bitmap;
    }

    /**
     * Shows the foreground at 90% of the fit size, centred, with touch handling removed so it
     * cannot be dragged; a 1000x800 canvasLayout and a 2000x1000 image give min(0.5, 0.8) x 0.9 =
     * 0.45, so 900x450. canvasLayout must be laid out for its size to be known, and the saved
     * transform fields are not updated here.
     */
    public void setForegroundImageCentered(Bitmap bitmap) {
        if (bitmap == null) return;

        this.foregroundBitmap = bitmap;
        float viewWidth = canvasLayout.getWidth();
        float viewHeight = canvasLayout.getHeight();
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        float scaleFactor = 0.9f;
        scale *= scaleFactor;

        int newWidth = Math.round(imageWidth * scale);
        int newHeight = Math.round(imageHeight * scale);

        LayoutParams params = new LayoutParams(newWidth, newHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        foregroundView.setImageBitmap(bitmap);
        foregroundView.setLayoutParams(params);
        foregroundView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        foregroundView.setOnTouchListener(null);
        this.invalidate();
        this.requestLayout();
    }

    public UndoRedoManager getUndoRedoManager() {
        return undoRedoManager;
    }

    public void setBackgroundImageLoadListener(BackgroundImageListener listener) {
        this.backgroundLoadListener = listener;
    }

    /**
     * Overrides View.setBackgroundColor so the colour goes to backgroundView, not to this layout.
     * clearBackground first swaps in a transparent bitmap so the colour shows through, and it
     * needs emptyBackgroundBitmap to be set.
     */
    @Override
    public void setBackgroundColor(int color) {
        clearBackground();
        this.backgroundColor = color;
        backgroundView.setBackgroundColor(color);
        this.backgroundKey = "BG_IMAGE_NONE";
        this.invalidate();
    }

    /**
     * Cancels any earlier load, then loads the full image into backgroundView and the thumbnail as
     * a bitmap into a BackgroundLoadTask keyed by the thumbnail URL.
     */
    public final void loadBackgroundUrl(BackgroundImage bgImage) {
        cancelPendingLoad();
        setLoading(true);
        
        Context context = getContext();
        if (context == null) {
            setLoading(false);
            return;
        }

        try {
            Glide.with(context).load(bgImage.url).into(backgroundView);
        } catch (Exception e) {
            // Loading failed, hide the spinner
            setLoading(false);
            return;
        }
        
        // The key is the thumbnail URL, not the full URL, and it is set only after the main load
        // starts.
        String thumbnailUrl = bgImage.thumbnailUrl;
        this.backgroundKey = thumbnailUrl;
        
        // Check if view is still attached before starting new load
        if (!isAttachedToWindow()) {
            setLoading(false);
            return;
        }
        
        // On this path the spinner is still visible when the method returns.
        Glide.with(context)
             .asBitmap()
             .load(thumbnailUrl)
             .into(new BackgroundLoadTask(this, thumbnailUrl, 1));
    }

    public final void loadBackgroundFromUri(Uri uri) {
        // The key is set before the asynchronous load, and the same string is passed to the
        // callback along with the URI.
        String key = this.backgroundKey = uri.toString();
        ImageUtils.loadScaledBitmapAsync(uri, 1920, new UriLoadCallback(this, key, uri, 8));
        this.invalidate();
    }

    public Bitmap getImageBitmap() {
        // hide the empty background while rendering the canvas
        emptyBackgroundView.setVisibility(View.INVISIBLE);
        // The output is canvasLayout at bitmap resolution: a 1080x540 layout at scale 0.54 gives a
        // 2000x1000 bitmap, with the canvas enlarged by 1/scale so the draw fills it.
        Bitmap bitmap = Bitmap.createBitmap(
                Math.round(canvasLayout.getWidth() / this.scale),
                Math.round(canvasLayout.getHeight() / this.scale),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        canvas.scale(1f / this.scale, 1f / this.scale);
        canvasLayout.draw(canvas);
        canvas.restore();
        // Shown again right after drawing, since the draw was synchronous.
        emptyBackgroundView.setVisibility(View.VISIBLE);
        return bitmap;
    }

    /**
     * Blurs backgroundBitmap itself, which this method never replaces, so repeated calls do not
     * stack blurs. The work runs on the calling thread, and the spinner is set and cleared within
     * the call.
     */
    public final void applyBlur(float progress) {
        if (loading || this.backgroundBitmap == null)
            return;
        setLoading(true);

        final GPUImage gpuImage = new GPUImage(getContext());
        gpuImage.setImage(backgroundBitmap);

        GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
        filter.setBlurSize(progress);
        gpuImage.setFilter(filter);
        Bitmap finalBitmap = gpuImage.getBitmapWithFilterApplied();
        backgroundView.setImageBitmap(finalBitmap);

        this.blurRadius = progress;

        this.invalidate();
        setLoading(false);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            this.loading = true;
            loadingView.setVisibility(View.VISIBLE);
        } else {
            this.loading = false;
            loadingView.setVisibility(View.GONE);
        }
    }

    public Bitmap getForegroundBitmap() {
        return foregroundBitmap;
    }
    
    /**
     * Pushes a snapshot of the current state onto the undo stack and empties the redo stack. In
     * the snapshot, mask holds the foreground bitmap, image the empty background, zIndex the
     * background colour and opacity the blur.
     */
    public final void recordUndoState(String label, ExportPreset preset) {
        LayerState state = new LayerState();
        state.label = "BG_IMAGE_NONE";
        state.preset = ExportPreset.ORIGINAL;
        state.mask = foregroundBitmap;
        state.image = emptyBackgroundBitmap;
        state.zIndex = this.backgroundColor;
        state.x = foregroundX;
        state.y = foregroundY;
        state.pivotX = pivotX;
        state.pivotY = pivotY;
        state.rotation = rotation;
        state.scaleX = foregroundScale;
        state.opacity = blurRadius;

        // A content URI key wins over the label argument so URI backgrounds can be reloaded; a
        // null label becomes BG_IMAGE_NONE.
        if (backgroundKey != null && backgroundKey.startsWith("content://")) {
            state.label = backgroundKey;
        } else {
            state.label = label == null ? "BG_IMAGE_NONE" : label;
        }

        // A null preset falls back to backgroundMode, which is always ORIGINAL.
        state.preset = preset == null ? backgroundMode : preset;

        UndoRedoManager manager = undoRedoManager;
        Stack<LayerState> undoStack = manager.undoStack;
        // The first snapshot on an empty history also becomes initialState, and later pushes leave
        // it unchanged.
        if (undoStack.isEmpty() && manager.initialState == null) {
            manager.initialState = state;
        }
        undoStack.push(state);
        manager.redoStack.clear();

        // The listener must be a BGEditActivity; any other SaveStateListener makes this cast
        // throw.
        if (saveStateListener != null) {
            ((BGEditActivity) saveStateListener).updateUndoRedoButtons();
        }
    }

    /**
     * True only while restoreState runs, and cleared in its finally block even if restoring
     * throws.
     */
    public boolean applyingState = false;

    /**
     * The wrapper that restoreState installed as backgroundLoadListener, compared by reference so
     * it is not wrapped again.
     */
    private BackgroundImageListener restoreLoadListener;

    /**
     * Reapplies a snapshot. The empty background goes first because it resets scale, which the
     * foreground size then uses, and recycled bitmaps are skipped. Any exception is swallowed,
     * leaving the view partly restored.
     */
    public final void restoreState(LayerState state) {
        if (state == null) return;
        applyingState = true;

        try {
            if (state.image != null && !state.image.isRecycled()) {
                setEmptyBackgroundImage(state.image);
            }

            if (state.mask != null && !state.mask.isRecycled()) {
                this.foregroundBitmap = state.mask;
                LayoutParams params = new LayoutParams(
                        Math.round(foregroundBitmap.getWidth() * this.scale),
                        Math.round(foregroundBitmap.getHeight() * this.scale)
                );

                foregroundView.setLayoutParams(params);
                foregroundView.setImageBitmap(foregroundBitmap);
                foregroundView.setScaleX(1.0f);
                foregroundView.setScaleY(1.0f);

                // Scales within 0.01 of 1 are left at exactly 1; scaleX is used for both axes.
                if(Math.abs(state.scaleX-1f)>0.01f){
                    foregroundView.setScaleX(state.scaleX);
                    foregroundView.setScaleY(state.scaleX);
                }

                foregroundView.setX(state.x);
                foregroundView.setY(state.y);
                foregroundView.setRotation(state.rotation);
                foregroundView.setPivotX(state.pivotX);
                foregroundView.setPivotY(state.pivotY);
            }

            // setBackgroundColor clears the background and resets the key, so the saved key,
            // colour and blur are written back after it.
            setBackgroundColor(state.zIndex);
            backgroundKey = state.label;
            backgroundColor = state.zIndex;
            blurRadius = state.opacity;
            cancelPendingLoad();

            // Handle original_background special case
            if ("original_background".equals(backgroundKey)) {
                // Reuses the bitmap from setInitialOriginalBackground instead of reloading it; the
                // key then becomes BG_IMAGE_NONE and the blur resets to 0.
                backgroundView.setBackgroundColor(Color.TRANSPARENT);
                // Restore the original background image from saved reference
                if (initialOriginalBitmap != null && !initialOriginalBitmap.isRecycled()) {
                    backgroundBitmap = initialOriginalBitmap;
                    backgroundView.setImageBitmap(initialOriginalBitmap);
                    this.invalidate();
                    backgroundKey = "BG_IMAGE_NONE";
                    backgroundBitmap = initialOriginalBitmap;
                    blurRadius = 0f;
                    setLoading(false);
                } else {
                    // Fallback if original bitmap is not available
                    clearBackground();
                    setLoading(false);
                }
            } else if (backgroundKey != null && !backgroundKey.equals("BG_IMAGE_NONE")) {
                backgroundView.setBackgroundColor(Color.TRANSPARENT);
                // The spinner shows while the saved background reloads.
                setLoading(true);
                // Wraps the current listener together with this view, unless it is already the
                // wrapper from an earlier restore.
                BackgroundImageListener listener = this.backgroundLoadListener;
                if (listener != restoreLoadListener) {
                    restoreLoadListener = new MultiplexedCallback(18, this, listener);
                    this.setBackgroundImageLoadListener(restoreLoadListener);
                }
                if (backgroundKey.startsWith("content://")) {
                    loadBackgroundFromUri(Uri.parse(backgroundKey));
                } else {
                    // The saved key is used for both constructor arguments.
                    loadBackgroundUrl(new BackgroundImage(backgroundKey, backgroundKey));
                }
            } else {
                // No background or "none" background
                clearBackground();
                // Shows the saved colour behind the transparent bitmap.
                backgroundView.setBackgroundColor(backgroundColor);
                backgroundBitmap = null;
                blurRadius = 0f;
                setLoading(false);
            }

            // Read back from the view so the saved fields match the restored transform.
            this.foregroundX = foregroundView.getX();
            this.foregroundY = foregroundView.getY();
            this.rotation = foregroundView.getRotation();
            this.foregroundScale = foregroundView.getScaleX();
            this.pivotX = foregroundView.getPivotX();
            this.pivotY = foregroundView.getPivotY();

            this.invalidate();
        } catch (Exception ignored) {
        } finally {
            applyingState = false;
        }
    }

    /**
     * Stops Glide requests on backgroundView and on the pending target; failures are ignored.
     */
    public final void cancelPendingLoad() {
        if (getContext() != null) {
            try {
                Glide.with(getContext()).clear(backgroundView);
                if (pendingLoadTarget != null) {
                    Glide.with(getContext()).clear(pendingLoadTarget);
                    pendingLoadTarget = null;
                }
            } catch (Exception ignored) {
            }
        }
    }

    public BackgroundLoadTask pendingLoadTarget;

    /**
     * Replaces the background with a transparent bitmap the size of emptyBackgroundBitmap, which
     * must already be set, and marks the key as none.
     */
    public final void clearBackground() {
        Bitmap transparentBitmap = Bitmap.createBitmap(
                emptyBackgroundBitmap.getWidth(),
                emptyBackgroundBitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(transparentBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        backgroundBitmap = transparentBitmap;
        backgroundView.setImageBitmap(backgroundBitmap);
        backgroundKey = "BG_IMAGE_NONE";
        this.invalidate();
    }


    /**
     * Assigned once in the constructor, before inflation.
     */
    public final UndoRedoManager undoRedoManager;
    public void setSaveStateListener(SaveStateListener listener) {
        this.saveStateListener = listener;
    }
    public SaveStateListener saveStateListener;
}
