package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a list of itemCount items: space at both ends and space between two items
 * (half on each side). Orientation 0 is horizontal, any other value vertical.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final int itemCount;
    public final int orientation;

    public SpacingItemDecoration(int space, int itemCount, int orientation) {
        this.space = space;
        this.itemCount = itemCount;
        this.orientation = orientation;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int start = position == 0 ? space : space / 2;
        int end = position == itemCount - 1 ? space : space / 2;
        if (orientation == 0) {
            outRect.left = start;
            outRect.right = end;
        } else {
            outRect.top = start;
            outRect.bottom = end;
        }
    }
}
