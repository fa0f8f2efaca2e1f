/*
 * Shows a list of PickerItem previews, each drawing sourceBitmap over a background chosen by the
 * item. The constructor fixes one item width and derives the height from an aspect ratio.
 * onCreateViewHolder inflates each card at that width. onBindViewHolder builds a preview the size
 * of baseBitmap, fills it according to the item's index, draws sourceBitmap at offsetX and
 * offsetY, and sizes the card.
 */
package app.editor.ui;

import app.view.StringFormatter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.PickerItem;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.utils.CheckerboardUtil;

import java.util.ArrayList;
import java.util.List;

import recycler.ItemViewHolder;
import recycler.RecyclerAdapterBase;

public final class ThumbnailAdapter extends RecyclerAdapterBase {

    public final List items;
    public Bitmap baseBitmap;
    public final int itemWidth;

    public final int itemHeight;
    public Bitmap sourceBitmap;
    public SelectionListener listener;
    public String selectedLabel;
    public final int offsetX;
    public final int offsetY;

    public ThumbnailAdapter(Bitmap bitmap, Bitmap result, Bitmap background, int width,
                            int x, int y, ArrayList items) {
        this.sourceBitmap = bitmap;
        this.offsetX = x;
        this.offsetY = y;
        this.baseBitmap = result;
        this.items = items;
        this.itemWidth = width;

        // The aspect ratio comes from background, else result, else 1, and background is used for
        // nothing else. Example: width 120 with a 400x300 background gives ratio 1.333 and
        // itemHeight round(120 / 1.333) = 90.
        final float ratio;
        if (background != null) {
            float w = (float) background.getWidth();
            int h = background.getHeight();
            ratio = w / (float) h;
        } else if (result != null) {
            float w = (float) result.getWidth();
            int h = result.getHeight();
            ratio = w / (float) h;
        } else {
            ratio = 1.0f;
        }

        this.itemHeight = Math.round((float) width / ratio);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, final int position) {
        ItemHolder vh = (ItemHolder) holder;
        PickerItem pickerItem = (PickerItem) this.items.get(position);
        TextView labelView = vh.label;
        View container = vh.card;
        ImageView imageView = vh.image;

        labelView.setText(pickerItem.label);

        // A selected item shows baseBitmap itself. Every other item gets a newly allocated preview
        // of the same size on each bind.
        if (pickerItem.selected) {
            imageView.setImageBitmap(this.baseBitmap);
        } else {
            Bitmap preview;
            // index doubles as an ARGB color for drawColor below. That makes 0 the transparent
            // choice, and it gets a rainbow or checkerboard backdrop that a zero fill leaves
            // untouched.
            if (pickerItem.index == 0) {
                if (pickerItem.checked) {
                    Bitmap rainbow = Bitmap.createBitmap(
                            this.baseBitmap.getWidth(), this.baseBitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas rainbowCanvas = new Canvas(rainbow);

                    int w = rainbow.getWidth();
                    int h = rainbow.getHeight();
                    float cx = (float) w / 2.0f;
                    float cy = (float) h / 2.0f;
                    float radius = Math.max(cx, cy);

                    // The list starts and ends with red, so the sweep meets itself without a seam
                    // at its start angle.
                    int[] colors = {
                            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
                            0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
                    };
                    Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    sweepPaint.setShader(new SweepGradient(cx, cy, colors, null));
                    rainbowCanvas.drawRect(0.0f, 0.0f, w, h, sweepPaint);

                    // A translucent white center fading to transparent over 0.8 of the larger
                    // half-size is overlay-blended onto the sweep. For a 200x100 bitmap that gives
                    // center (100, 50) and gradient radius 80.
                    int centerColor = Color.argb(180, 255, 255, 255);
                    Paint radialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    radialPaint.setShader(new RadialGradient(
                            cx, cy, radius * 0.8f, centerColor, 0, Shader.TileMode.CLAMP));
                    radialPaint.setXfermode(
                            new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                    rainbowCanvas.drawRect(0.0f, 0.0f, w, h, radialPaint);

                    preview = rainbow;
                } else {
                    preview = CheckerboardUtil.createCheckerboard(
                            15.0f, this.baseBitmap.getWidth(), this.baseBitmap.getHeight());
                }
            } else {
                preview = Bitmap.createBitmap(
                        this.baseBitmap.getWidth(), this.baseBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }

            Canvas compositeCanvas = new Canvas(preview);
            // drawColor blends in source-over mode, so an opaque index color fully covers the
            // blank bitmap while 0 changes nothing. sourceBitmap is then drawn on top, unscaled,
            // at the stored offsets.
            compositeCanvas.drawColor(pickerItem.index);
            compositeCanvas.drawBitmap(this.sourceBitmap,
                    (float) this.offsetX, (float) this.offsetY, null);
            imageView.setImageBitmap(preview);
        }

        // Height is set only here, because the create step sets only width. The selected state is
        // always cleared, whatever pickerItem.selected holds.
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.width = this.itemWidth;
        lp.height = this.itemHeight;
        container.setLayoutParams(lp);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.setSelected(false);
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringFormatter.inflate(parent, R.layout.item_effect_thumbnail, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = this.itemWidth;
        view.setLayoutParams(lp);
        return new ItemHolder(this, view);
    }
}
