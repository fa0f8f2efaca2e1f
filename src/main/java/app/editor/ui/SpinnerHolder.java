/*
 * Holder for an OptionListAdapter row with a result image, title, card and SpinKitView loading
 * indicator. The constructor gives the spinner its indeterminate drawable and puts a ClickHandler
 * built from this holder with code 9 on the row root.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.magiceraser.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.card.MaterialCardView;

import app.callbacks.ClickHandler;
import recycler.ItemViewHolder;

public final class SpinnerHolder extends ItemViewHolder {
    public final SpinKitView spinner;
    public final ImageView image;
    public final TextView title;
    public final MaterialCardView card;
    public final OptionListAdapter owner;

    public SpinnerHolder(OptionListAdapter owner, View root) {
        super(root);
        this.owner = owner;

        card = root.findViewById(R.id.card_view);
        image = root.findViewById(R.id.iv_result);
        title = root.findViewById(R.id.tv_title);
        spinner = root.findViewById(R.id.spin_kit);

        // Each holder creates its own drawable instance; no drawable is shared between rows.
        p2.b_2 drawable = new q2.a_2(4);
        drawable.e(-14964756);
        spinner.setIndeterminateDrawable(drawable);

        ClickHandler handler = new ClickHandler(this, 9);
        root.setOnClickListener(handler);
    }
}
