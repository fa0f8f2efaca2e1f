package app.editor.ui;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.card.MaterialCardView;

import app.callbacks.ClickHandler;
import recycler.ItemViewHolder;

/**
 * One result card: a title, a grid of four thumbnail slots, and a spinner that load callbacks hide
 * once any image finishes.
 */
public final class ResultGridHolder extends ItemViewHolder {
    public final TextView titleView;
    public final GridLayout gridLayout;
    public final ImageView[] thumbViews;
    public final ImageView imageView;
    public final SpinKitView spinner;
    public final OptionsAdapter callback;

    public ResultGridHolder(OptionsAdapter callback, View itemView) {
        super(itemView);
        this.callback = callback;
        MaterialCardView cardView = itemView.findViewById(2131296468);
        this.titleView = itemView.findViewById(2131297169);
        this.gridLayout = itemView.findViewById(2131296571);
        // Slot order follows the four lookups below, so callers index thumbViews 0 to 3.
        this.thumbViews = new ImageView[]{itemView.findViewById(2131296703), itemView.findViewById(2131296704), itemView.findViewById(2131296705), itemView.findViewById(2131296706)};
        this.imageView = itemView.findViewById(2131296696);
        this.spinner = itemView.findViewById(2131297023);
        itemView.setOnClickListener(new ClickHandler(this, 15));
    }
}
