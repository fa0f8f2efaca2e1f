/*
 * Holds an icon-and-label row for OptionListAdapter and looks both views up once. It registers a
 * ClickHandler made with this holder and 17 as the row's click listener for the holder's whole
 * life.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ClickHandler;
import recycler.ItemViewHolder;

import com.talrovan.magiceraser.R;

public final class TitledItemHolder extends ItemViewHolder {
    public final OptionListAdapter owner;
    public final ImageView iconView;
    public final TextView labelView;

    public TitledItemHolder(OptionListAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.iconView = itemView.findViewById(R.id.iv_item_icon);
        this.labelView = itemView.findViewById(R.id.tv_item_label);
        ClickHandler clickHandler = new ClickHandler(this, 17);
        itemView.setOnClickListener(clickHandler);
    }
}
