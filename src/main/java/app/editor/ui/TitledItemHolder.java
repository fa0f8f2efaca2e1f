package app.editor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ClickHandler;
import recycler.ItemViewHolder;

public final class TitledItemHolder extends ItemViewHolder {
    public final OptionListAdapter owner;
    public final ImageView iconView;
    public final TextView labelView;

    /**
     * Icon and label are looked up once per holder, and clicks anywhere on the row go through
     * ClickHandler with this holder.
     */
    public TitledItemHolder(OptionListAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.iconView = itemView.findViewById(2131296708);
        this.labelView = itemView.findViewById(2131297212);
        ClickHandler clickHandler = new ClickHandler(this, 17);
        itemView.setOnClickListener(clickHandler);
    }
}
