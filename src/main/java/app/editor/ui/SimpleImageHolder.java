/*
 * Holds a single image view, assigned by the creating adapter after construction.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;

import recycler.ItemViewHolder;

public final class SimpleImageHolder extends ItemViewHolder {
    public ImageView imageView;

    public SimpleImageHolder(View itemView) {
        super(itemView);
    }
}
