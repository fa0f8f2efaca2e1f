package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Puts a gap of spacing pixels before each item that starts a category (other than the first),
 * so the categories of a horizontal list stand apart.
 */
public final class CategorySpacingDecoration extends RecyclerView.ItemDecoration {
    public final ArrayList<Integer> categoryStarts;
    public final int spacing;

    public CategorySpacingDecoration(ArrayList<Integer> categoryStarts, int spacing) {
        this.categoryStarts = categoryStarts;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position > 0 && categoryStarts.contains(position)) {
            outRect.left = spacing;
        }
    }
}
