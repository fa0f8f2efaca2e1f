/*
 * Holds a row's frame and its title and subtitle text views; the creating adapter assigns these
 * fields after construction.
 */
package app.editor.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import recycler.ItemViewHolder;

public final class FrameTextHolder extends ItemViewHolder {
    public FrameLayout frame;
    public TextView titleView;
    public TextView subtitleView;

    public FrameTextHolder(View itemView) {
        super(itemView);
    }
}
