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

public final class BlurredCardHolder extends ItemViewHolder {
    public final ContentAdapter owner;
    public final ImageView thumbView;
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView subtitleView;
    public final TextView priceView;

    /**
     * Views and blur are set up once per holder, not per bind; clicks on the card go through
     * ClickHandler with this holder.
     */
    public BlurredCardHolder(ContentAdapter owner, View v) {
        super(v);
        this.owner = owner;
        this.thumbView = v.findViewById(2131296618);
        this.titleView = v.findViewById(2131297143);
        BlurView blurView = v.findViewById(2131296384);
        this.iconView = v.findViewById(2131296679);
        this.subtitleView = v.findViewById(2131297133);
        this.priceView = v.findViewById(2131297144);
        Drawable windowBackground = v.getBackground();
        ActivityBlurAlgorithm blurAlgorithm = new ActivityBlurAlgorithm(v.getContext());
        BlurSetup blurController = blurView.a((ViewGroup) v, blurAlgorithm);
        // The controller gets the card's own background, read before setup, and a fixed radius of
        // 8.
        blurController.clearDrawable = windowBackground;
        blurController.radius = 8.0f;
        ClickHandler clickHandler = new ClickHandler(this, 19);
        v.setOnClickListener(clickHandler);
    }
}
