/*
 * Row holder with a label and a FlexboxLayout for tags. The constructor leaves both null, so
 * whoever builds the row must assign them.
 */
package app.editor.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import recycler.ItemViewHolder;

public final class FlexHolder extends ItemViewHolder {
    public TextView label;
    public FlexboxLayout tagLayout;

    public FlexHolder(View root) {
        super(root);
    }
}
