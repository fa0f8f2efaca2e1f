/*
 * Holder with a single label field that the constructor leaves null. ClickHandler2.selectVersion
 * casts its data to this type.
 */
package app.editor.ui;

import android.view.View;
import android.widget.TextView;

import recycler.ItemViewHolder;

public final class TextHolder extends ItemViewHolder {
    public TextView label;

    public TextHolder(View v) {
        super(v);
    }
}
