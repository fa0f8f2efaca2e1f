/*
 * Holds one image view for a row; the creating adapter assigns it after construction.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;

import recycler.ItemViewHolder;

public final class ImageHolder extends ItemViewHolder {
    public ImageView imageView;

    public ImageHolder(View itemView) {
        super(itemView);
    }
}
