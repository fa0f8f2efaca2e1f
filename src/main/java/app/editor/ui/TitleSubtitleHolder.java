/*
 * Row holder for ItemListAdapter's dated rows; the adapter fills title and subtitle right after
 * constructing it.
 */
package app.editor.ui;

import android.view.View;
import android.widget.TextView;

import recycler.ItemViewHolder;

public final class TitleSubtitleHolder extends ItemViewHolder {
    public TextView subtitle;
    public TextView title;

    public TitleSubtitleHolder(View view) {
        super(view);
    }
}
