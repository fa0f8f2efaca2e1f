/*
 * Card row holder that looks up its thumbnail, title, icon, subtitle and price views once, when it
 * is built. It also passes the row and an ActivityBlurAlgorithm to the blur view. The returned
 * controller then gets the row's own background as clearDrawable and a radius of 8. Row clicks go
 * to a ClickHandler made with this holder and the number 19.
 */
package app.editor.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eightbitlab.com.blurview.BlurView;

import blurkit.BlurSetup;
import blurengine.ActivityBlurAlgorithm;
import app.callbacks.ClickHandler;
import recycler.ItemViewHolder;

import com.talrovan.magiceraser.R;

public final class BlurredCardHolder extends ItemViewHolder {
    public final ContentAdapter owner;
    public final ImageView thumbView;
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView subtitleView;
    public final TextView priceView;

    public BlurredCardHolder(ContentAdapter owner, View v) {
        super(v);
        this.owner = owner;
        this.thumbView = v.findViewById(R.id.iv_ai_fill_thumb);
        this.titleView = v.findViewById(R.id.tv_ai_fill_title);
        BlurView blurView = v.findViewById(R.id.blur_ai_fill);
        this.iconView = v.findViewById(R.id.iv_pro_tag);
        this.subtitleView = v.findViewById(R.id.tv_ai_fill_subtitle);
        this.priceView = v.findViewById(R.id.tv_ai_fill_price);
        // The background is read before the blur is configured so that it can be handed to the
        // controller as its clearDrawable.
        Drawable windowBackground = v.getBackground();
        ActivityBlurAlgorithm blurAlgorithm = new ActivityBlurAlgorithm(v.getContext());
        BlurSetup blurController = blurView.a((ViewGroup) v, blurAlgorithm);
        blurController.clearDrawable = windowBackground;
        blurController.radius = 8.0f;
        // The listener is set once here rather than on each bind, so a recycled holder keeps the
        // same handler.
        ClickHandler clickHandler = new ClickHandler(this, 19);
        v.setOnClickListener(clickHandler);
    }
}
