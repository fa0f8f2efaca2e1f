/*
 * Holds the add-slot row; ImageStripAdapter assigns addIcon right after constructing it.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;

import recycler.ItemViewHolder;

public final class AddItemHolder extends ItemViewHolder {
    public ImageView addIcon;

    public AddItemHolder(View itemView) {
        super(itemView);
    }
}
