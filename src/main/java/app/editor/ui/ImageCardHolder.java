/*
 * Holds an image card row: the image, the card that carries the selection stroke, and an overlay
 * icon. ImageStripAdapter fills these fields right after construction.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.card.MaterialCardView;

import recycler.ItemViewHolder;

public final class ImageCardHolder extends ItemViewHolder {
    public ImageView imageView;
    public MaterialCardView cardView;
    public ImageView overlayView;

    public ImageCardHolder(View itemView) {
        super(itemView);
    }
}
