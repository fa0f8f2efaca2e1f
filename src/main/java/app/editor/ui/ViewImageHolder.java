package app.editor.ui;

import android.view.View;
import android.widget.ImageView;

import recycler.ItemViewHolder;

public final class ViewImageHolder extends ItemViewHolder {
    public final View rootView;
    public final ImageView imageView;

    public ViewImageHolder(View itemView) {
        super(itemView);
        // rootView always refers to the same view as itemView.
        this.rootView = itemView;
        this.imageView = itemView.findViewById(2131296651);
    }
}
