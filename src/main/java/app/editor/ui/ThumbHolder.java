/*
 * Holder for an OptionListAdapter thumbnail row; it finds its image and card views once. A
 * ClickHandler built from this holder with code 12 goes on the whole row, and owner keeps the
 * adapter that created it.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;

import com.talrovan.magiceraser.R;
import com.google.android.material.card.MaterialCardView;

import app.callbacks.ClickHandler;
import recycler.ItemViewHolder;

public final class ThumbHolder extends ItemViewHolder {
    public final ImageView image;
    public final MaterialCardView card;
    public final OptionListAdapter owner;

    public ThumbHolder(OptionListAdapter owner, View root) {
        super(root);
        this.owner = owner;

        image = root.findViewById(R.id.iv_thumb);
        card = root.findViewById(R.id.card_view);
        ClickHandler handler = new ClickHandler(this, 12);
        root.setOnClickListener(handler);
    }
}
