package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base adapter of the editor's lists, bound to ItemViewHolder rows.
 */
public abstract class RecyclerAdapterBase extends RecyclerView.Adapter<ItemViewHolder> {
}
