/*
 * Shows one card per WeightedLabel, using the label's weight as a width-to-height ratio, and draws
 * the shared image centered inside each card on a solid color. The constructor finds the smallest
 * weight, which gives the tallest card, and derives cardHeight from it. onCreateViewHolder gives
 * every row that one height, while onBindViewHolder sizes only the inner card and draws a new
 * bitmap on each bind. BackgroundHolder handles the row clicks.
 */
package app.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;

import app.callbacks.BackgroundHomeCallback;
import app.editor.WeightedLabel;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class BackgroundAdapter extends RecyclerView.Adapter {
    public final BackgroundHomeActivity activity;
    public final Bitmap image;
    public final Bitmap overlay;
    /**
     * Every element must be a WeightedLabel, because both the constructor and onBindViewHolder
     * cast each one.
     */
    public final List items;
    public BackgroundHomeCallback listener;
    public final int width;
    /**
     * One height shared by every row, computed once in the constructor and never changed by later
     * binds.
     */
    public final int cardHeight;

    public BackgroundAdapter(BackgroundHomeActivity activity, Bitmap image, Bitmap overlay, int width, ArrayList items) {
        this.activity = activity;
        this.image = image;
        this.overlay = overlay;
        this.items = items;
        this.width = width;

        // Starting at Float.MAX_VALUE lets the first weight replace it. With an empty list it
        // stays at MAX_VALUE, and imageHeight then casts to 0.
        float maxAspectRatio = Float.MAX_VALUE;
        for (Object obj : items) {
            WeightedLabel config = (WeightedLabel) obj;
            if (config.weight < maxAspectRatio) maxAspectRatio = config.weight;
        }

        int borderHeight = activity.getResources().getDimensionPixelSize(R.dimen.interaction_ring_padding_default);
        int textHeight = activity.getResources().getDimensionPixelSize(R.dimen.button_inner_margin);
        // A smaller weight gives a taller image, so this is the tallest card any item needs. For
        // example, width 1000 and a smallest weight of 0.5 give 2000 px.
        int imageHeight = (int) (width / maxAspectRatio);

        // Adds two dimension resources to the tallest image height, so every row reserves the same
        // space whatever its own weight.
        this.cardHeight = imageHeight + borderHeight + textHeight;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundHolder h = (BackgroundHolder) holder;
        WeightedLabel config = (WeightedLabel) this.items.get(position);

        h.title.setText(config.label);
        int cardWidth = this.width;
        float targetRatio = config.weight;

        // For example, width 1000 and weight 1.25 give an inner card 800 px tall. Only the inner
        // card varies between items; the row keeps cardHeight.
        int cardH = Math.round((float) cardWidth / targetRatio);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.card.getLayoutParams();
        params.width = cardWidth;
        params.height = cardH;
        h.card.setLayoutParams(params);

        // A new ARGB_8888 bitmap the exact size of the card is allocated on every bind.
        Bitmap bmp = Bitmap.createBitmap(cardWidth, cardH, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        c.drawColor(androidx.core.content.ContextCompat.getColor(this.activity, R.color.purple_500));

        Bitmap img = this.image;
        if (img != null) {
            float scale;
            float bgRatio = (float) img.getWidth() / img.getHeight();

            // Comparing the image ratio with the card ratio picks the limiting side, and the image
            // is fitted to 80% of it. Example: a 2000x1000 image (ratio 2) in a 1000x800 card
            // (ratio 1.25) takes scale 1000*0.8/2000 = 0.4 and is drawn at 800x400, offset (100,
            // 200).
            if (bgRatio > targetRatio) {
                scale = (cardWidth * 0.8f) / img.getWidth();
            } else {
                scale = (cardH * 0.8f) / img.getHeight();
            }
            int dw = Math.round(img.getWidth() * scale);
            int dh = Math.round(img.getHeight() * scale);

            int dx = (cardWidth - dw) / 2;
            int dy = (cardH - dh) / 2;

            // Scaling first and translating second keeps the offsets in card pixels rather than
            // image pixels.
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            m.postTranslate(dx, dy);
            Paint paint = new Paint();
            // Filtering smooths the downscaled image when it is drawn.
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            c.drawBitmap(img, m, paint);
        }

        h.image.setImageBitmap(bmp);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false still lets the parent produce
        // RecyclerView.LayoutParams, which are cast and resized below.
        View v = LayoutInflater.from(this.activity).inflate(R.layout.adapter_item_background, parent, false);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
        params.width = this.width;
        params.height = this.cardHeight;
        v.setLayoutParams(params);
        return new BackgroundHolder(this, v);
    }
}
