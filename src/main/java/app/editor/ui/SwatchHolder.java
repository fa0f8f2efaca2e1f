/*
 * Holder for OptionAdapter's color swatch rows. It keeps the swatch, check mark and outline views,
 * which OptionAdapter shows, hides and tints on each bind, and puts a ClickHandler built from this
 * holder with code 11 on the row.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;

import com.talrovan.magiceraser.R;

import app.callbacks.ClickHandler;
import androidx.recyclerview.widget.RecyclerView;

public final class SwatchHolder extends RecyclerView.ViewHolder {
    public final ImageView checkMark;
    public final ImageView outline;
    public final OptionAdapter owner;
    public final ImageView swatch;

    public SwatchHolder(OptionAdapter owner, View root) {
        super(root);
        this.owner = owner;
        this.swatch = root.findViewById(R.id.selector_icon);
        this.checkMark = root.findViewById(R.id.check_mark);
        this.outline = root.findViewById(R.id.selector_border);

        ClickHandler handler = new ClickHandler(this, 11);
        root.setOnClickListener(handler);
    }
}
