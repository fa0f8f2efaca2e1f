/*
 * Holder whose container and label fields the constructor leaves null.
 * ClickHandler2.selectResolution casts its data to this type.
 */
package app.editor.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import recycler.ItemViewHolder;

public final class LinearHolder extends ItemViewHolder {
    public LinearLayout container;
    public TextView label;

    public LinearHolder(View v) {
        super(v);
    }
}
