/*
 * Holder for OptionAdapter's preset rows. It finds the icon and label views that OptionAdapter
 * tints by selection, and puts a ClickHandler built from this holder with code 13 on the whole
 * row.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.magiceraser.R;

import app.callbacks.ClickHandler;
import androidx.recyclerview.widget.RecyclerView;

public final class IconHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final OptionAdapter owner;
    public final TextView label;

    public IconHolder(OptionAdapter owner, View root) {
        super(root);
        this.owner = owner;

        this.image = root.findViewById(R.id.iv_preset);
        this.label = root.findViewById(R.id.selector_label);
        ClickHandler handler = new ClickHandler(this, 13);
        root.setOnClickListener(handler);
    }
}
