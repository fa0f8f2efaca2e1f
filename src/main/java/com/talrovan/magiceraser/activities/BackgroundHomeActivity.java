/*
 * Builds a cut-out preview of a photo and lets the user pick a background for it from several
 * horizontal rows: background options, plain colours, two lists of labelled ratio presets, and
 * catalog images. onCreate wires the views, sets screenWidth, shows the loading overlay and starts
 * a background load, either from the launch intent's "data" URI or from the URIs saved before the
 * activity was recreated. buildPreview needs originalBitmap and maskBitmap to be set first. It
 * trims the subject with the mask, centres it over a checkerboard, builds every row's adapter from
 * shared thumbnails, and finally hides the overlay. applyBackground passes the user's choice on to
 * BGEditActivity.
 */
package com.talrovan.magiceraser.activities;

import com.android.volley.DefaultRetryPolicy;

import app.perf.TaskRunnable;

import app.bundle.NotificationWrapper;

import app.callbacks.BackgroundHomeCallback;
import app.callbacks.BackgroundHomeRunnable;
import app.callbacks.ClickHandler;
import app.callbacks.EdgeToEdgeActivity;

import app.editor.ui.BackgroundAdapter;
import app.editor.ui.OptionsAdapter;
import app.editor.ui.ThumbnailAdapter;

import app.decoration.SpacingItemDecoration;

import app.ui.RemoveBackDialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.talrovan.magiceraser.utils.CheckerboardUtil;
import com.talrovan.magiceraser.utils.ImageUtils;
import com.talrovan.magiceraser.utils.MaskUtil;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.aigenerate.BackgroundSelectionListener;

import app.listeners.HomeScreenListener;

import app.editor.BackgroundImages;
import app.editor.PickerItem;
import app.editor.WeightedLabel;

import app.billing.ImageApiRequest;
import app.billing.AdManager;
import app.billing.DelegateHolder;

import app.catalog.BackgroundCatalog;

import app.imaging.BitmapLoadCallback;

import app.schema.TaggedCallback;

import app.dispatch3.MultiCallbackAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class BackgroundHomeActivity extends EdgeToEdgeActivity implements BackgroundSelectionListener, HomeScreenListener {
    /**
     * Color.TRANSPARENT, which is the int 0. It is passed to the dialog shown on back press.
     */
    public static final int DEFAULT_VALUE = android.graphics.Color.TRANSPARENT;
    
    public ImageView previewView;
    public ImageView maskView;
    public Toolbar toolbar;
    public CardView previewCard;
    public RecyclerView backgroundOptionsRecycler;
    public RecyclerView marketRecycler;
    public RecyclerView socialRecycler;
    public RecyclerView colorRecycler;
    public RecyclerView imagesRecycler;
    public View loadingOverlay;
    public CardView loadingCard;
    
    public ThumbnailAdapter backgroundAdapter;
    public ThumbnailAdapter colorAdapter;
    public BackgroundAdapter marketAdapter;
    public OptionsAdapter imagesAdapter;
    
    /**
     * Bitmaps shared by the whole screen. buildPreview returns early unless originalBitmap and
     * maskBitmap are both non-null and not recycled. It stores its trimmed subject in
     * cutoutBitmap. onDestroy recycles all three and sets them back to null.
     */
    public Bitmap originalBitmap;
    public Bitmap maskBitmap;
    public Bitmap cutoutBitmap;
    /**
     * These four values are the only image state written by onSaveInstanceState. They are restored
     * in onCreate and replaced by a result with request code 1. Without them the bitmaps cannot be
     * rebuilt after the activity is recreated.
     */
    public Uri originalUri;
    public Uri maskUri;
    public int originalWidth;
    public int originalHeight;
    
    /**
     * Both lists are rebuilt on every buildPreview run and handed straight to a ThumbnailAdapter.
     */
    public ArrayList backgroundItems;
    public ArrayList colorItems;
    /**
     * Filled once in onCreate with eight labelled float ratios each. Because the fields are final,
     * every adapter built in buildPreview holds the same list instances.
     */
    public final ArrayList marketRatios = new ArrayList();
    public final ArrayList socialRatios = new ArrayList();
    /**
     * Holds BackgroundImages groups, searched by type in getBackgroundImages and emptied in
     * onDestroy.
     */
    public final ArrayList backgroundImages = new ArrayList();
    /**
     * Display width in pixels, set in onCreate before any loading starts. computeItemWidth and the
     * thumbnail size in buildPreview both divide it up, so a value of 0 would give them negative
     * or minimum sizes.
     */
    public int screenWidth;
    public String imageId; // Variable to store the image ID
    public androidx.activity.result.ActivityResultLauncher pickImageLauncher;

    /**
     * Resizes to exactly width by height, with filtering, so the aspect ratio changes whenever the
     * two scale factors differ. A null or recycled input returns null rather than throwing.
     */
    public static Bitmap scaleBitmap(Bitmap layer, int width, int height) {
        if (layer == null || layer.isRecycled()) {
            return null;
        }
        Matrix matrix = new Matrix();
        float scaleX = (float) width / layer.getWidth();
        float scaleY = (float) height / layer.getHeight();
        matrix.postScale(scaleX, scaleY);
        Bitmap scaledLayer = Bitmap.createBitmap(layer, 0, 0, layer.getWidth(), layer.getHeight(), matrix, true);
        // 1048576 bytes equals a 512x512 ARGB_8888 bitmap (512 * 512 * 4), so any larger result is
        // sent through a JPEG round trip at quality 85. JPEG stores no alpha channel, so the
        // decoded bitmap is fully opaque.
        if (scaledLayer.getByteCount() > 1048576) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            scaledLayer.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
            scaledLayer = android.graphics.BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size());
        }
        return scaledLayer;
    }


    /**
     * Linear search that returns the images list of the first group whose type equals the
     * category, so with duplicate types the earlier group wins. A null category, or no match,
     * returns null.
     */
    public final ArrayList getBackgroundImages(String category) {
        if (category == null || this.backgroundImages == null) {
            return null;
        }

        Iterator iterator = this.backgroundImages.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            BackgroundImages backgroundImages = (BackgroundImages) next;
            if (category.equals(backgroundImages.type)) {
                return backgroundImages.images;
            }
        }
        return null;
    }

    /**
     * True while the activity is neither finishing nor destroyed.
     */
    public final boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Returns a pixel width for one item in a horizontal row, where count picks the row: 1 and 2
     * are the thumbnail rows, 3 the ratio-preset rows, and 4 the catalog images. Only counts 1 to
     * 4 are valid; any other value reaches throw null and raises a NullPointerException. The first
     * switch sets the minimum column count used when items must shrink. The second sets how many
     * columns, partly visible ones included, should fit across the screen.
     */
    public final int computeItemWidth(int count) {
        float minColumns;
        switch (count) {
            case 1:
                minColumns = 3.0f;
                break;
            case 2:
            case 3:
            case 4:
                minColumns = 2.5f;
                break;
            default:
                throw null;
        }

        float visibleColumns;
        switch (count) {
            case 1:
                visibleColumns = 3.7f;
                break;
            case 2:
            case 4:
                visibleColumns = 3.4f;
                break;
            case 3:
                visibleColumns = 3.2f;
                break;
            default:
                throw null;
        }

        // Example: screenWidth 1080, spacing 16, count 1 gives available = 1048 and a gap total of
        // (int)(2.7 * 16) = 43, so width = (1048 - 43) / 3.7 = 271. If maxWidth were 200, columns
        // = max(3, min(6, ceil(1064 / 216))) = 5, and width = (1048 - 64) / 5 = 196.
        int spacing = getResources().getDimensionPixelSize(R.dimen.BACKGROUND_ITEM_SPACING);
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.BACKGROUND_ITEM_MAX_WIDTH);
        int available = screenWidth - (spacing * 2);
        float spacingF = spacing;
        int width = (int) ((available - (int) ((visibleColumns - 1.0f) * spacingF)) / visibleColumns);
        if (width > maxWidth) {
            // Too wide: show more columns (up to 6) so the items fit the max width
            float columns = Math.max(minColumns,
                    Math.min(6.0f,
                    (float) Math.ceil((float) (available + spacing) / (spacing + maxWidth))));
            width = (int) ((available - (int) ((columns - 1.0f) * spacingF)) / columns);
        }
        // The result is always clamped into [minWidth, maxWidth]. When the minimum exceeds the
        // maximum, the maximum wins because Math.min is applied last.
        int minWidth = getResources().getDimensionPixelSize(R.dimen.BACKGROUND_ITEM_MIN_WIDTH);
        return Math.min(Math.max(width, minWidth), maxWidth);
    }

    /**
     * Sends originalBitmap as an ImageApiRequest tagged "pro" or "free" according to the
     * subscription check. The two BackgroundHomeCallback objects (tags 5 and 6) are the request's
     * callbacks, and the request is queued through the DelegateHolder singleton.
     */
    public final void requestCutout() {
        String tier = BaseUtils.hasActiveSubscription() ? "pro" : "free";
        ImageApiRequest magicEraserRequest = new ImageApiRequest(originalBitmap, tier, new BackgroundHomeCallback(this, 5), new BackgroundHomeCallback(this, 6));
        // Volley policy: a 15000 ms initial timeout, one retry, and the library's default backoff
        // multiplier.
        magicEraserRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        DelegateHolder.getInstance().enqueue(magicEraserRequest);
        FirebaseAnalytics.getInstance(this).a(null, "cutout_request");
    }

    /**
     * buildPreview sizes the checkerboard and the subject fit from the card's width and height.
     * While the card is still unmeasured (either size 0), a runnable tagged 2 is posted to the
     * card's queue instead of building with zero sizes.
     */
    public final void layoutPreview() {
        int width = previewCard.getWidth();
        int height = previewCard.getHeight();
        if (width <= 0 || height <= 0) {
            previewCard.post(new BackgroundHomeRunnable(this, 2));
        } else {
            buildPreview();
        }
    }

    /**
     * Does the heavy work on the calling thread and touches views throughout, so it must run on
     * the UI thread. A null bitmap returns without hiding the loading overlay, while a recycled
     * bitmap hides it first. It can run more than once: each run replaces the adapters and removes
     * old item decorations before adding new ones.
     */
    public final void buildPreview() {
        if (originalBitmap == null || maskBitmap == null) {
            return;
        }
        int width = previewCard.getWidth();
        int height = previewCard.getHeight();
        if (originalBitmap.isRecycled() || maskBitmap.isRecycled()) {
            hideLoading();
            return;
        }

        // 1. Create opaque background
        Bitmap opaqueBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas opaqueCanvas = new Canvas(opaqueBitmap);
        opaqueCanvas.drawBitmap(originalBitmap, 0.0f, 0.0f, null);

        // 2. Cut out and crop the transparent layer (subject)
        Rect cutout = MaskUtil.cutout(maskBitmap);
        // The +1 treats the rectangle's right and bottom edges as inclusive. For example, left 10
        // and right 19 gives a width of 10 pixels.
        int cutoutWidth = (cutout.right - cutout.left) + 1;
        int cutoutHeight = (cutout.bottom - cutout.top) + 1;

        // The canvas is the size of the trimmed area, and drawing at (-left, -top) shifts the
        // opaque image so that only that area lands on it.
        Bitmap cutoutBitmapRaw = Bitmap.createBitmap(cutoutWidth, cutoutHeight, Bitmap.Config.ARGB_8888);
        Canvas cutoutCanvas = new Canvas(cutoutBitmapRaw);
        cutoutCanvas.drawBitmap(opaqueBitmap, -cutout.left, -cutout.top, null);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT keeps destination * (1 - mask alpha), so pixels where the mask is opaque are
        // erased and pixels where it is transparent survive as the subject.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        cutoutCanvas.drawBitmap(maskBitmap, -cutout.left, -cutout.top, paint);
        opaqueBitmap.recycle();

        // 3. Scale down the cutout bitmap if it is larger than the preview card
        Bitmap finalCutoutBitmap = cutoutBitmapRaw;
        // Caps both sides at the larger card side. Example: card 800x1000 gives maxSize 1000, and
        // a 2000x1000 cutout gets ratio min(0.5, 1.0) = 0.5, so it becomes 1000x500. Cutouts that
        // already fit keep their size because only a ratio below 1 scales.
        int maxSize = Math.max(this.previewCard.getWidth(), this.previewCard.getHeight());
        
        if (cutoutBitmapRaw != null && !cutoutBitmapRaw.isRecycled()) {
            int w = cutoutBitmapRaw.getWidth();
            int h = cutoutBitmapRaw.getHeight();
            float ratio = Math.min((float) maxSize / w, (float) maxSize / h);
            if (ratio < 1.0f) {
                finalCutoutBitmap = Bitmap.createScaledBitmap(cutoutBitmapRaw, Math.round(w * ratio), Math.round(h * ratio), true);
                if (finalCutoutBitmap != cutoutBitmapRaw) {
                    cutoutBitmapRaw.recycle();
                }
            }
        }
        cutoutBitmap = finalCutoutBitmap;

        int spacing = getResources().getDimensionPixelSize(R.dimen.BACKGROUND_ITEM_SPACING);
        // Four thumbnails with five gaps across the screen. Example: 1080 wide with spacing 16
        // gives (1080 - 80) / 4 = 250 px. For a 2000x1500 original the scale is 0.125 and
        // thumbHeight is 187.
        int sizeThumb = (screenWidth - (spacing * 5)) / 4;
        float scale = (float) sizeThumb / originalBitmap.getWidth();
        int thumbHeight = (int) (originalBitmap.getHeight() * scale);
        
        Bitmap smallBackground = scaleBitmap(originalBitmap, sizeThumb, thumbHeight);
        // The subject's offset and size use the same scale as the small background, so
        // ThumbnailAdapter can place smallSubject where it sat in the original.
        int subjectX = Math.round(cutout.left * scale);
        int subjectY = Math.round(cutout.top * scale);
        int subjectWidth = Math.round(cutoutWidth * scale);
        int subjectHeight = Math.round(cutoutHeight * scale);
        
        Bitmap smallSubject = scaleBitmap(cutoutBitmap, subjectWidth, subjectHeight);
        Bitmap bgBitmapCopy = Bitmap.createBitmap(originalBitmap);
        Bitmap smallBgBitmap = scaleBitmap(bgBitmapCopy, smallBackground.getWidth(), smallBackground.getHeight());

        if (cutoutBitmapRaw != cutoutBitmap) {
            cutoutBitmapRaw.recycle();
        }

        int previewW = width;
        int previewH = height;
        // A checkerboard the size of the card, shown behind the subject so that transparent areas
        // are visible.
        Bitmap backgroundBitmap = CheckerboardUtil.createCheckerboard(30.0f, previewW, previewH);

        Bitmap subjectBitmap = null;
        if (cutoutBitmap != null) {
            int cutoutW = cutoutBitmap.getWidth();
            int cutoutH = cutoutBitmap.getHeight();
            float targetRatio = (float) cutoutW / cutoutH;
            float containerRatio = (float) previewW / previewH;
            
            int scaledW;
            int scaledH;
            // Fits the cutout to 90% of the card on whichever axis limits it. Example: a 400x200
            // cutout (ratio 2.0) in an 800x1000 card (ratio 0.8) is the wider one, so scaledW =
            // 720 and scaledH = 360. It is then centred at (40, 320).
            if (targetRatio > containerRatio) {
                scaledW = (int) (previewW * 0.9f);
                scaledH = (int) (scaledW / targetRatio);
            } else {
                scaledH = (int) (previewH * 0.9f);
                scaledW = (int) (scaledH * targetRatio);
            }
            subjectBitmap = Bitmap.createScaledBitmap(cutoutBitmap, scaledW, scaledH, true);
        }

        if (backgroundBitmap != null) {
            if (subjectBitmap == null) {
                subjectBitmap = backgroundBitmap;
            } else {
                // The subject is baked onto a copy of the checkerboard, so previewView shows one
                // composite. maskView keeps the plain checkerboard underneath.
                Bitmap finalPreview = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas previewCanvas = new Canvas(finalPreview);
                previewCanvas.drawBitmap(backgroundBitmap, 0.0f, 0.0f, null);
                float x = (backgroundBitmap.getWidth() - subjectBitmap.getWidth()) / 2.0f;
                float y = (backgroundBitmap.getHeight() - subjectBitmap.getHeight()) / 2.0f;
                previewCanvas.drawBitmap(subjectBitmap, x, y, null);
                subjectBitmap = finalPreview;
            }
        }
        previewView.setImageBitmap(subjectBitmap);
        maskView.setImageBitmap(backgroundBitmap);
        
        int spacing4 = getResources().getDimensionPixelSize(R.dimen.BACKGROUND_ITEM_SPACING);
        // Each pair holds a string resource id and a colour int. -1 is 0xFFFFFFFF, opaque white,
        // and 0 marks entries that are not a plain colour.
        ArrayList pairs = new ArrayList();
        pairs.add(new Pair(R.string.background_option_image, 0));
        pairs.add(new Pair(R.string.background_option_white, -1));
        pairs.add(new Pair(R.string.background_option_black, Color.BLACK));
        pairs.add(new Pair(R.string.background_option_more, 0));
        ArrayList items4 = new ArrayList();
        Iterator iterator = pairs.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            Pair pair = (Pair) next;
            // Only the "more" entry with value 0 starts as selected, so exactly one item of this
            // row is preselected.
            if (((Integer) pair.first).intValue() == R.string.background_option_more && ((Integer) pair.second).intValue() == 0) {
                PickerItem item = new PickerItem(getString((Integer) pair.first), (Integer) pair.second);
                item.selected = true;
                items4.add(item);
            } else {
                items4.add(new PickerItem(getString(((Integer) pair.first).intValue()), ((Integer) pair.second).intValue()));
            }
        }
        this.backgroundItems = items4;
        // Existing decorations are removed first so that repeated buildPreview runs do not stack
        // spacing on top of spacing.
        while (this.backgroundOptionsRecycler.getItemDecorationCount() > 0) {
            this.backgroundOptionsRecycler.removeItemDecorationAt(0);
        }
        this.backgroundOptionsRecycler.addItemDecoration(new SpacingItemDecoration(spacing4, this.backgroundItems.size(), 0));
        this.backgroundOptionsRecycler.setClipToPadding(false);
        
        // The adapter gets the small subject, the small background, the full original, the subject
        // offset and the width for count 1. Its listener is a NotificationWrapper tagged 18, and
        // its selectedLabel is "BACKGROUND".
        ThumbnailAdapter bgAdapter = new ThumbnailAdapter(smallSubject, smallBgBitmap, originalBitmap, computeItemWidth(1), subjectX, subjectY, this.backgroundItems);
        this.backgroundAdapter = bgAdapter;
        bgAdapter.listener = new NotificationWrapper(this, 18);
        bgAdapter.selectedLabel = "BACKGROUND";
        this.backgroundOptionsRecycler.setAdapter(bgAdapter);
        
        int spacing5 = getResources().getDimensionPixelSize(R.dimen.BACKGROUND_ITEM_SPACING);
        ArrayList pairs2 = new ArrayList();
        pairs2.add(new Pair(R.string.background_option_background, 0));
        pairs2.add(new Pair(R.string.color_light_gray, Color.parseColor("#F0F0F0")));
        pairs2.add(new Pair(R.string.color_gray, Color.parseColor("#CCCCCC")));
        pairs2.add(new Pair(R.string.color_beige, Color.parseColor("#F5F5DC")));
        pairs2.add(new Pair(R.string.color_pink, Color.parseColor("#FFD6E8")));
        pairs2.add(new Pair(R.string.color_blue, Color.parseColor("#D0E8FF")));
        pairs2.add(new Pair(R.string.color_purple, Color.parseColor("#E5D1FF")));
        pairs2.add(new Pair(R.string.color_yellow, Color.parseColor("#FFF5CC")));
        pairs2.add(new Pair(R.string.color_teal, Color.parseColor("#C6F3E9")));
        pairs2.add(new Pair(R.string.color_green, Color.parseColor("#D6F5D6")));
        pairs2.add(new Pair(R.string.color_brown, Color.parseColor("#EED9C4")));
        pairs2.add(new Pair(R.string.color_olive, Color.parseColor("#DDE3B6")));
        pairs2.add(new Pair(R.string.color_orange, Color.parseColor("#FFD8B1")));
        pairs2.add(new Pair(R.string.color_heritage_blue, Color.parseColor("#BCE0F1")));
        pairs2.add(new Pair(R.string.color_tiffany_blue, Color.parseColor("#00CFC1")));
        pairs2.add(new Pair(R.string.color_salmon, Color.parseColor("#FFA07A")));
        pairs2.add(new Pair(R.string.color_barbie, Color.parseColor("#F7C6E0")));
        pairs2.add(new Pair(R.string.color_cream, Color.parseColor("#FFFFCC")));
        pairs2.add(new Pair(R.string.color_ebay_blue, Color.parseColor("#4A90E2")));
        
        ArrayList items5 = new ArrayList();
        Iterator iterator2 = pairs2.iterator();
        while (iterator2.hasNext()) {
            Object next2 = iterator2.next();
            Pair pair2 = (Pair) next2;
            // In the colour row, the "background" entry with value 0 starts checked; the 18 colour
            // entries after it do not.
            if (((Integer) pair2.first).intValue() == R.string.background_option_background && ((Integer) pair2.second).intValue() == 0) {
                PickerItem item2 = new PickerItem(getString((Integer) pair2.first), (Integer) pair2.second);
                item2.checked = true;
                items5.add(item2);
            } else {
                items5.add(new PickerItem(getString(((Integer) pair2.first).intValue()), ((Integer) pair2.second).intValue()));
            }
        }
        this.colorItems = items5;
        while (this.colorRecycler.getItemDecorationCount() > 0) {
            this.colorRecycler.removeItemDecorationAt(0);
        }
        this.colorRecycler.addItemDecoration(new SpacingItemDecoration(spacing5, this.colorItems.size(), 0));
        this.colorRecycler.setClipToPadding(false);
        
        ThumbnailAdapter colorAdpte = new ThumbnailAdapter(smallSubject, smallBgBitmap, originalBitmap, computeItemWidth(2), subjectX, subjectY, this.colorItems);
        this.colorAdapter = colorAdpte;
        colorAdpte.listener = new MultiCallbackAdapter(this, 15);
        colorAdpte.selectedLabel = "COLOR";
        this.colorRecycler.setAdapter(colorAdpte);
        
        int spacing6 = getResources().getDimensionPixelSize(R.dimen.BACKGROUND_ITEM_SPACING);
        int marketWidth = computeItemWidth(3);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the normal,
        // non-reversed item order.
        LinearLayoutManager linearMarketManager = new LinearLayoutManager(this, 0, false);
        this.marketRecycler.setLayoutManager(linearMarketManager);
        while (this.marketRecycler.getItemDecorationCount() > 0) {
            this.marketRecycler.removeItemDecorationAt(0);
        }
        this.marketRecycler.addItemDecoration(new SpacingItemDecoration(spacing6, this.marketRatios.size(), 0));
        this.marketRecycler.setClipToPadding(false);
        // Clipping is turned off on both the recycler and its parent, so items can draw beyond the
        // recycler's own bounds.
        this.marketRecycler.setClipChildren(false);
        ((ViewGroup) this.marketRecycler.getParent()).setClipChildren(false);
        
        BackgroundAdapter markeAdpter = new BackgroundAdapter(this, smallSubject, smallBgBitmap, marketWidth, this.marketRatios);
        this.marketAdapter = markeAdpter;
        markeAdpter.listener = new BackgroundHomeCallback(this, 3);
        this.marketRecycler.setAdapter(markeAdpter);
        
        int spacing7 = getResources().getDimensionPixelSize(R.dimen.BACKGROUND_ITEM_SPACING);
        int socialWidth = computeItemWidth(3);
        LinearLayoutManager linearSocialManager = new LinearLayoutManager(this, 0, false);
        this.socialRecycler.setLayoutManager(linearSocialManager);
        while (this.socialRecycler.getItemDecorationCount() > 0) {
            this.socialRecycler.removeItemDecorationAt(0);
        }
        this.socialRecycler.addItemDecoration(new SpacingItemDecoration(spacing7, this.socialRatios.size(), 0));
        this.socialRecycler.setClipToPadding(false);
        this.socialRecycler.setClipChildren(false);
        ((ViewGroup) this.socialRecycler.getParent()).setClipChildren(false);
        
        BackgroundAdapter socialAdpter = new BackgroundAdapter(this, smallSubject, smallBgBitmap, socialWidth, this.socialRatios);
        socialAdpter.listener = new BackgroundHomeCallback(this, 1);
        this.socialRecycler.setAdapter(socialAdpter);
        
        int imagebgWidth = getResources().getDimensionPixelSize(R.dimen.BACKGROUND_ITEM_SPACING);
        // Catalog loading is handed a TaggedCallback tagged 17. The decoration on the next lines
        // counts backgroundImages as it stands when that line runs.
        BackgroundCatalog.load(this, new TaggedCallback(this, 17));
        while (this.imagesRecycler.getItemDecorationCount() > 0) {
            this.imagesRecycler.removeItemDecorationAt(0);
        }
        this.imagesRecycler.addItemDecoration(new SpacingItemDecoration(imagebgWidth, this.backgroundImages.size(), 0));
        this.imagesRecycler.setClipToPadding(false);
        LinearLayoutManager linearImageManager = new LinearLayoutManager(this, 0, false);
        this.imagesRecycler.setLayoutManager(linearImageManager);
        int imageWidth = computeItemWidth(4);
        OptionsAdapter imageAdapter = new OptionsAdapter(this, imageWidth, this.backgroundImages);
        this.imagesAdapter = imageAdapter;
        imageAdapter.selectionMap = new BackgroundHomeCallback(this, 0);
        this.imagesRecycler.setAdapter(imageAdapter);
        
        // The copy is recycled only when it is neither the scaled result nor originalBitmap
        // itself; either of those is still in use by the adapters.
        if (smallBgBitmap != bgBitmapCopy && bgBitmapCopy != originalBitmap) {
            bgBitmapCopy.recycle();
        }
        // Hiding the overlay is the last step, so the screen stays blocked until every row has its
        // adapter.
        hideLoading();
    }

    /**
     * A visible, clickable overlay takes the taps, so controls under it do not react while work is
     * in progress.
     */
    public final void showLoading() {
        loadingOverlay.setVisibility(View.VISIBLE);
        loadingCard.setVisibility(View.VISIBLE);
        loadingOverlay.setClickable(true);
    }

    /**
     * Packs the chosen background into extras for BGEditActivity. The keys mask_uri,
     * org_image_uri, org_width and org_height are the same ones read back in onActivityResult and
     * onSaveInstanceState.
     */
    public final void applyBackground(Uri fileUri, Uri cutoutUri, int width, int height, float selectedRatio, int backgroundType, String fullImageLink, String thumbnailLink, boolean b) {
        Intent intent = new Intent(BackgroundHomeActivity.this, BGEditActivity.class);
        intent.putExtra("mask_uri", cutoutUri);
        intent.putExtra("org_image_uri", fileUri);
        intent.putExtra("org_width", width);
        intent.putExtra("org_height", height);
        intent.putExtra("ratio", selectedRatio);
        intent.putExtra("selected_color", backgroundType);
        intent.putExtra("imageUrl", fullImageLink);
        intent.putExtra("thumbUrl", thumbnailLink);
        intent.putExtra("isOriginal", b);
        // Started with request code 2. onActivityResult below acts only on request code 1, so
        // results for code 2 go only to the superclass.
        startActivityForResult(intent, 2);
    }



    public final void hideLoading() {
        loadingOverlay.setVisibility(View.GONE);
        loadingCard.setVisibility(View.GONE);
        loadingOverlay.setClickable(false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A successful result replaces the stored URIs and size, then
        // reloads the bitmaps on a worker thread with the overlay shown, the same way a restored
        // launch does.
        if (requestCode == 1 && resultCode == -1) {
            if (data != null) {
                Uri cutoutUri = data.getParcelableExtra("mask_uri");
                Uri parcelableExtra2 = data.getParcelableExtra("org_image_uri");
                // Missing width or height extras fall back to the current values instead of 0.
                int intExtra = data.getIntExtra("org_width", originalWidth);
                int intExtra2 = data.getIntExtra("org_height", originalHeight);
                this.maskUri = cutoutUri;
                this.originalUri = parcelableExtra2;
                this.originalWidth = intExtra;
                this.originalHeight = intExtra2;
                showLoading();
                // The pool runs a single TaskRunnable tagged 17, which is given a main-looper
                // Handler. shutdown() accepts no new tasks but lets the queued one finish, after
                // which the pool's threads end.
                ExecutorService executorService = Executors.newFixedThreadPool(2);
                Handler handler = new Handler(Looper.getMainLooper());
                executorService.execute(new TaskRunnable(17, this, handler));
                executorService.shutdown();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back press never finishes the activity directly; it only shows RemoveBackDialog.
        new RemoveBackDialog(this, DEFAULT_VALUE).show();
    }

    /**
     * Order matters here: views and screenWidth must be set before any load is started, because
     * buildPreview later reads both.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_home);
        
        previewView = findViewById(R.id.previewView);
        maskView = findViewById(R.id.maskView);
        toolbar = findViewById(R.id.toolbar);
        previewCard = findViewById(R.id.previewContainer);
        backgroundOptionsRecycler = findViewById(R.id.backgroundOptionsRecycler);
        marketRecycler = findViewById(R.id.marketRecycler);
        socialRecycler = findViewById(R.id.socialRecycler);
        colorRecycler = findViewById(R.id.colorRecycler);
        imagesRecycler = findViewById(R.id.imagesRecycler);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        SpinKitView loadingView = findViewById(R.id.loading);
        loadingCard = findViewById(R.id.loadingCard);

        // Eight labelled ratios per list. The adapters in buildPreview receive these same
        // instances.
        marketRatios.add(new WeightedLabel("Ebay", 1.0f));
        marketRatios.add(new WeightedLabel("Poshmark", 1.0f));
        marketRatios.add(new WeightedLabel("Etsy", 1.3333334f));
        marketRatios.add(new WeightedLabel("Depop", 1.0f));
        marketRatios.add(new WeightedLabel("Shopify 1:1", 1.0f));
        marketRatios.add(new WeightedLabel("Shopify Landscape", 1.1f));
        marketRatios.add(new WeightedLabel("Shopify Portrait", 0.8f));
        marketRatios.add(new WeightedLabel("Amazon", 1.0f));
        
        socialRatios.add(new WeightedLabel("Instagram Story", 0.5625f));
        socialRatios.add(new WeightedLabel("Instagram Post", 1.0f));
        socialRatios.add(new WeightedLabel("Tiktok", 0.5625f));
        socialRatios.add(new WeightedLabel("TikTok Thumbnail", 1.0f));
        socialRatios.add(new WeightedLabel("Youtube Wallpaper", 1.7777778f));
        socialRatios.add(new WeightedLabel("Facebook Wallpaper", 1.7777778f));
        socialRatios.add(new WeightedLabel("Facebook Post", 1.0f));
        socialRatios.add(new WeightedLabel("Facebook Marketplaces", 1.0f));
        
        setSupportActionBar(toolbar);
        Drawable toolbarIcon = getDrawable(R.drawable.toolbar_icon);
        toolbarIcon.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(toolbarIcon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // androidx requires registerForActivityResult to be called before the activity reaches
        // STARTED, so it is done here in onCreate. Results go to a BackgroundHomeCallback tagged
        // 4.
        pickImageLauncher = (androidx.activity.result.ActivityResultLauncher) registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new BackgroundHomeCallback(this, 4));
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        
        // Recreated activity: only the URIs, size and image id come back, and the bitmaps are
        // rebuilt from the URIs on a worker thread.
        if (savedInstanceState != null) {
            originalUri = savedInstanceState.getParcelable("org_image_uri");
            maskUri = savedInstanceState.getParcelable("mask_uri");
            originalWidth = savedInstanceState.getInt("org_width", 0);
            originalHeight = savedInstanceState.getInt("org_height", 0);
            imageId = savedInstanceState.getString("image_id");
            
            // Without both URIs there is nothing to rebuild, so the activity finishes. The return
            // also skips the preview click listener.
            if (originalUri == null || maskUri == null) {
                finish();
                return;
            }
            
            showLoading();
            ExecutorService executorService = Executors.newFixedThreadPool(2);
            Handler handler = new Handler(Looper.getMainLooper());
            executorService.execute(new TaskRunnable(17, this, handler));
            executorService.shutdown();
            
        } else {
            showLoading();
            Intent intent = getIntent();
            Uri extraStream = (Uri) intent.getParcelableExtra("data");
            if (extraStream != null) {
                // Subscribers load at up to 3840 px on the long side, everyone else at up to 1920.
                // The load is asynchronous and reports to a BitmapLoadCallback tagged 15.
                int maxDimension = BaseUtils.hasActiveSubscription() ? 3840 : 1920;
                ImageUtils.loadScaledBitmapAsync(extraStream, maxDimension, new BitmapLoadCallback(this, 15));
            } else {
                finish();
            }
            pickImageLauncher = (androidx.activity.result.ActivityResultLauncher) registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new BackgroundHomeCallback(this, 4));
            // Ad setup runs only on a fresh launch, not after recreation.
            AdManager.getInstance().init(this);
        }
        // Taps on the preview go to a ClickHandler tagged 1.
        previewView.setOnClickListener(new ClickHandler(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (imagesAdapter != null) {
            imagesAdapter = null;
        }
        // Clearing the shared list empties it for every adapter that still holds it.
        backgroundImages.clear();
        // The thumbnail adapter's item list and bitmap references are cleared. Nothing is recycled
        // here, since the adapter's sourceBitmap and baseBitmap may be bitmaps still held by other
        // fields.
        if (backgroundAdapter != null) {
            backgroundAdapter.items.clear();
            backgroundAdapter.sourceBitmap = null;
            backgroundAdapter.baseBitmap = null;
            backgroundAdapter = null;
        }
        // Only the market adapter's image and overlay bitmaps are recycled, each guarded so that
        // an already recycled bitmap is skipped.
        if (marketAdapter != null) {
            Bitmap bitmap = marketAdapter.overlay;
            Bitmap bitmap2 = marketAdapter.image;
            if (bitmap2 != null && !bitmap2.isRecycled()) {
                bitmap2.recycle();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            marketAdapter = null;
        }
        // After recycling, each field is set to null, so a later buildPreview call stops at its
        // null check instead of drawing a recycled bitmap.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (cutoutBitmap != null) {
            cutoutBitmap.recycle();
            cutoutBitmap = null;
        }
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same back-press dialog; any other item is left
        // to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        FirebaseAnalytics.getInstance(this).a(null, "background_home_back_click");
        onBackPressed();
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Bitmaps are not saved. onCreate reloads them from these URIs, and finishes if either URI
        // is null.
        super.onSaveInstanceState(outState);
        outState.putParcelable("org_image_uri", originalUri);
        outState.putParcelable("mask_uri", maskUri);
        outState.putInt("org_width", originalWidth);
        outState.putInt("org_height", originalHeight);
        outState.putString("image_id", imageId);
    }

    /**
     * Writes into the app cache directory and returns a FileProvider URI whose authority is the
     * package name plus ".provider". requireNonNull throws if no URI is produced. The URI is
     * obtained before the file is written, and any IOException from writing propagates to the
     * caller.
     */
    public final Uri writeToCache(Bitmap bitmap, String filename, boolean isJpeg) throws IOException {
        File f = new File(getCacheDir(), filename);
        Uri uri = FileProvider.getUriForFile(BaseUtils.getAppContext(), BaseUtils.getAppContext().getPackageName() + ".provider", f);
        Objects.requireNonNull(uri);
        if (isJpeg) {
            // JPEG at quality 100. try-with-resources closes the stream even when compress throws.
            try (OutputStream stream = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            }
        } else {
            // Raw pixel dump with no header: height * rowBytes bytes, so a 1000x800 ARGB_8888
            // bitmap gives 800 * 4000 = 3,200,000 bytes. Whoever reads it back must already know
            // the width, height and config.
            int rowBytes = bitmap.getRowBytes();
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getHeight() * rowBytes);
            bitmap.copyPixelsToBuffer(buffer);
            byte[] byteArray = buffer.array();
            try (OutputStream stream2 = new FileOutputStream(f)) {
                stream2.write(byteArray);
            }
        }
        return uri;
    }
}
