/*
 * Holds a result group row: a title, a main image, a spinner shown while loading, and a grid of
 * four thumbnail slots. ImageLoadListener swaps the spinner for the grid as soon as any image load
 * finishes.
 */
package app.editor.ui;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.card.MaterialCardView;
import com.talrovan.magiceraser.R;

import app.callbacks.ClickHandler;
import recycler.ItemViewHolder;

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
        MaterialCardView cardView = itemView.findViewById(R.id.cardView);
        this.titleView = itemView.findViewById(R.id.tv_group_title);
        this.gridLayout = itemView.findViewById(R.id.grid_results);
        // Four fixed slots, in the order result_1 to result_4, so any index into thumbViews must
        // stay below 4.
        this.thumbViews = new ImageView[]{itemView.findViewById(R.id.iv_result_1), itemView.findViewById(R.id.iv_result_2), itemView.findViewById(R.id.iv_result_3), itemView.findViewById(R.id.iv_result_4)};
        this.imageView = itemView.findViewById(R.id.iv_result_main);
        this.spinner = itemView.findViewById(R.id.spin_kit_results);
        // Row clicks go to a ClickHandler made with this holder and 15, registered once for the
        // holder's life.
        itemView.setOnClickListener(new ClickHandler(this, 15));
    }
}
