/*
 * Waits for the editor's content layout to get a real size, then sizes the edit canvas, shows a
 * placeholder background and starts loading the photo and mask. The listener removes itself on the
 * first call where width and height are both non-zero, so the work runs once. Canvas width and
 * height are stored in the activity's lastColor and pendingTabIndex, which ApplyBitmapsTask later
 * reads. Loading runs on a one-shot background thread and is given a main-looper handler. The
 * first background comes from an image source, a color or the default key.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import app.editor.BackgroundImage;
import app.listeners.ActivityCallback;
import app.perf.TaskRunnable;
import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.utils.CheckerboardUtil;
import com.talrovan.magiceraser.views.editbackground.BGEditCanvas;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class BGEditLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BGEditActivity activity;
    public final String source;
    public final String key;
    /**
     * The initial background color; 0 means none and leaves the canvas color untouched.
     */
    public final int backgroundColor;

    public BGEditLayoutListener(BGEditActivity activity, String source, String key, int currentColor) {
        this.activity = activity;
        this.source = source;
        this.key = key;
        this.backgroundColor = currentColor;
    }

    @Override
    public final void onGlobalLayout() {
        BGEditActivity activity = this.activity;

        // Layout callbacks can fire before measurement. A zero size would give a zero-sized canvas
        // and placeholder bitmap, so the listener stays attached until both sides are positive.
        if (activity.contentLayout.getWidth() > 0 && activity.contentLayout.getHeight() > 0) {
            activity.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int containerWidth = activity.contentLayout.getWidth();
            int containerHeight = activity.contentLayout.getHeight();

            activity.pendingSelectedColor = containerWidth;

            float aspectRatio = activity.ratio;
            // With no positive ratio, the canvas fills the whole container.
            if (aspectRatio <= 0.0f) {
                activity.lastColor = containerWidth;
                activity.pendingTabIndex = containerHeight;
            } else {
                // Thuật toán tính toán Aspect Fit
                float containerAspectRatio = (float) containerWidth / (float) containerHeight;
                // Aspect fit: if the wanted ratio is wider than the container, the width is pinned
                // and the height derived from it; otherwise the height is pinned. Example: a
                // container of 1080 by 1500 (about 0.72) with ratio 1.0 gives 1080 by 1080, and
                // with ratio 0.5 gives 750 by 1500. The int casts truncate.
                if (aspectRatio > containerAspectRatio) {
                    activity.lastColor = containerWidth;
                    activity.pendingTabIndex = (int) (containerWidth / aspectRatio);
                } else {
                    activity.pendingTabIndex = containerHeight;
                    activity.lastColor = (int) (containerHeight * aspectRatio);
                }

                // Cập nhật LayoutParams cho editCanvas
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.editCanvas.getLayoutParams();
                layoutParams.width = activity.lastColor;
                layoutParams.height = activity.pendingTabIndex;
                // Constraining all four sides to the parent (id 0 in ConstraintLayout) centers the
                // fixed-size canvas in the container.
                layoutParams.bottomToBottom = 0;
                layoutParams.leftToLeft = 0;
                layoutParams.rightToRight = 0;
                layoutParams.topToTop = 0;

                activity.editCanvas.setLayoutParams(layoutParams);

                // Lên lịch cập nhật layout
                activity.scheduleDelayedLayout();
            }

            // Lấy dữ liệu từ Intent
            Uri orgImageUri = (Uri) activity.getIntent().getParcelableExtra("org_image_uri");
            Uri maskImageUri = (Uri) activity.getIntent().getParcelableExtra("mask_uri");
            int originalWidth = activity.getIntent().getIntExtra("org_width", 0);
            int originalHeight = activity.getIntent().getIntExtra("org_height", 0);
            boolean isOriginal = activity.getIntent().getBooleanExtra("isOriginal", false);

            // Tạo nền trong suốt/carô tạm thời
            Bitmap placeholderBitmap;
            // A non-positive ratio gets a plain transparent bitmap of the full container size; a
            // fixed ratio gets a checkerboard of the fitted size.
            if (activity.ratio <= 0.0f) {
                placeholderBitmap = Bitmap.createBitmap(activity.lastColor, activity.pendingTabIndex, Bitmap.Config.ARGB_8888);
            } else {
                placeholderBitmap = CheckerboardUtil.createCheckerboard(30.0f, activity.lastColor, activity.pendingTabIndex);
            }
            activity.editCanvas.setEmptyBackgroundImage(placeholderBitmap);

            // Loading starts only when both URIs and positive original dimensions are in the
            // intent; otherwise no photo is loaded here.
            if (orgImageUri != null && maskImageUri != null && originalWidth > 0 && originalHeight > 0) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());

                // Khởi chạy Runnable tải ảnh
                BGEditBitmapLoader runnable = new BGEditBitmapLoader(
                        activity,
                        orgImageUri,
                        isOriginal,
                        maskImageUri,
                        handler
                );
                executor.execute(runnable);
                // shutdown lets the queued loader finish and then ends the thread, so no idle
                // executor is left behind.
                executor.shutdown();
            }

            String url = this.source;
            String key = this.key;
            // When both source and key are present, this branch returns early and skips the color
            // and default-key steps below. A null canvas also returns without further setup.
            if (url != null && key != null) {
                ArrayList imageItems = activity.imageItems;
                activity.editCanvas.setBackgroundImageLoadListener(null);
                int i2 = 4;
                activity.editCanvas.setBackgroundImageLoadListener(new ActivityCallback(activity, url, i2, false));
                activity.imageUrlOverride = url;
                BGEditCanvas bgEditCanvas = activity.editCanvas;
                if (bgEditCanvas != null) {
                    bgEditCanvas.cancelPendingLoad();

                    // An empty source resets to no background: the canvas is cleared, the color is
                    // set to 0, the key becomes "BG_IMAGE_NONE", and a layout pass is scheduled.
                    if (url.equals("")) {
                        bgEditCanvas.clearBackground();
                        bgEditCanvas.setBackgroundColor(0);

                        activity.selectColor(0);
                        activity.selectBackground("BG_IMAGE_NONE", false);
                        activity.scheduleDelayedLayout();
                        return;
                    }
                    if (!url.isEmpty()) {
                        bgEditCanvas.setBackgroundColor(0);
                        // A content URI is a picked local image. It is inserted into imageItems at
                        // index 2 when the list has at least two entries, or appended otherwise,
                        // and the adapter is refreshed. Other sources become a keyed
                        // BackgroundImage posted to the main thread.
                        if (url.startsWith("content://")) {
                            Handler handler2 = new Handler(Looper.getMainLooper());
                            handler2.post(new TaskRunnable(14, activity, url));
                            BackgroundImage bgImage = new BackgroundImage(Uri.parse(url));
                            if (imageItems.size() >= 2) {
                                imageItems.add(2, bgImage);
                            } else {
                                imageItems.add(bgImage);
                            }
                            activity.imageAdapter.notifyDataSetChanged();
                        } else {
                            BackgroundImage bgImage2 = new BackgroundImage(key, url);
                            Handler handler3 = new Handler(Looper.getMainLooper());
                            handler3.post(new TaskRunnable(15, activity, bgImage2));
                        }
                        activity.selectColor(0);
                        activity.selectBackground(url, true);
                        return;
                    }
                }
                return;
            }

            // Lên lịch cập nhật layout
            activity.scheduleDelayedLayout();

            // A non-zero color replaces any background image; it is stored in scrollPosition and
            // also selected in the color list.
            int color = this.backgroundColor;
            if (color != 0) {
                activity.scrollPosition = color;
                BGEditCanvas bgEditCanvas2 = activity.editCanvas;
                if (bgEditCanvas2 != null) {
                    bgEditCanvas2.clearBackground();
                    bgEditCanvas2.setBackgroundColor(color);

                    activity.selectColor(color);
                }
            }

            // An empty override falls back to the "BG_IMAGE_NONE" key.
            if (activity.imageUrlOverride.isEmpty()) {
                activity.imageUrlOverride = "BG_IMAGE_NONE";
            }
        }
    }
}
