/*
 * Holder for a ThumbnailAdapter row whose image, title and card views are found once in the
 * constructor. The row root gets a ClickHandler built from this holder with code 14, and owner
 * keeps the adapter that created it.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.magiceraser.R;
import com.google.android.material.card.MaterialCardView;

import app.callbacks.ClickHandler;
import recycler.ItemViewHolder;

public final class ItemHolder extends ItemViewHolder {
    public final ImageView image;
    public final TextView label;
    public final MaterialCardView card;
    public final ThumbnailAdapter owner;

    public ItemHolder(ThumbnailAdapter owner, View root) {
        super(root);
        this.owner = owner;

        image = root.findViewById(R.id.image_view);
        label = root.findViewById(R.id.title_text_view);
        card = root.findViewById(R.id.material_card_view);
        final ClickHandler clickHandler = new ClickHandler(this, 14);
        root.setOnClickListener(clickHandler);
    }
}
