/*
 * Row holder for an image shown with a loading spinner. It looks up both views once.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.talrovan.magiceraser.R;

import app.callbacks.ClickHandler;
import recycler.ItemViewHolder;

public final class LoadingItemHolder extends ItemViewHolder {
    public final ItemListAdapter owner;
    public final ImageView imageView;
    public final SpinKitView spinner;

    public LoadingItemHolder(ItemListAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.imageView = itemView.findViewById(R.id.iv_loading_image);
        this.spinner = itemView.findViewById(R.id.spin_loading_image);

        // Row clicks go to a ClickHandler made with this holder and 20, set once here rather than
        // on each bind.
        ClickHandler clickHandler = new ClickHandler(this, 20);
        itemView.setOnClickListener(clickHandler);
    }
}
