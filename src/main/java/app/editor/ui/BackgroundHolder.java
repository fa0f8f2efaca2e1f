/*
 * Holds the image, title and card views of one BackgroundAdapter row, looked up once when the
 * holder is created. A ClickHandler built from this holder with code 10 listens for clicks.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.magiceraser.R;
import com.google.android.material.card.MaterialCardView;

import app.callbacks.ClickHandler;
import androidx.recyclerview.widget.RecyclerView;

public final class BackgroundHolder extends RecyclerView.ViewHolder {
    public final MaterialCardView card;
    public final ImageView image;
    public final BackgroundAdapter owner;
    public final TextView title;

    public BackgroundHolder(BackgroundAdapter owner, View root) {
        super(root);
        this.owner = owner;
        this.image = root.findViewById(R.id.image_view);
        this.title = root.findViewById(R.id.title_text_view);
        this.card = root.findViewById(R.id.material_card_view);

        ClickHandler handler = new ClickHandler(this, 10);
        // The listener is attached to the whole row root, so a tap anywhere on the row triggers
        // it.
        root.setOnClickListener(handler);
    }
}
