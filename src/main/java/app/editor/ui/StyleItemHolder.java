/*
 * Holds a style row for OptionListAdapter: an icon, a pro badge and the enclosing card view, all
 * looked up once when the holder is built.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.card.MaterialCardView;
import com.talrovan.magiceraser.R;

import app.callbacks.ClickHandler;
import recycler.ItemViewHolder;

public final class StyleItemHolder extends ItemViewHolder {
    public final OptionListAdapter owner;
    public final ImageView iconView;
    public final ImageView proBadge;
    public final MaterialCardView cardView;

    public StyleItemHolder(OptionListAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.iconView = itemView.findViewById(R.id.iv_style_icon);
        this.proBadge = itemView.findViewById(R.id.iv_pro_tag);
        this.cardView = itemView.findViewById(R.id.card_view);
        // Row clicks go to a ClickHandler made with this holder and 16, set once here rather than
        // on each bind.
        ClickHandler clickHandler = new ClickHandler(this, 16);
        itemView.setOnClickListener(clickHandler);
    }
}
