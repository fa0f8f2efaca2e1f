/*
 * Holds an option row's name text view and its owning OptionListAdapter, both assigned after
 * construction.
 */
package app.editor.ui;

import android.view.View;
import android.widget.TextView;

import recycler.ItemViewHolder;

public final class OptionHolder extends ItemViewHolder {
    public OptionListAdapter owner;
    public TextView nameView;

    public OptionHolder(View itemView) {
        super(itemView);
    }
}
