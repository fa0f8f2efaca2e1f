/*
 * Holds a layer row, keeping the row root and its iv_layer image view. Both are set once in the
 * constructor, so binding code does not look them up again.
 */
package app.editor.ui;

import android.view.View;
import android.widget.ImageView;

import recycler.ItemViewHolder;

import com.talrovan.magiceraser.R;

public final class ViewImageHolder extends ItemViewHolder {
    public final View rootView;
    public final ImageView imageView;

    public ViewImageHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.imageView = itemView.findViewById(R.id.iv_layer);
    }
}
