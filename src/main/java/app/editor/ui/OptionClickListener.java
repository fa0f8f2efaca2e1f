/*
 * Moves an OptionListAdapter's selection to a row when it is clicked. It also passes a separate
 * index to the adapter's items through SelectionCallback.selectItem, so the row position and the
 * item index can differ.
 */
package app.editor.ui;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final OptionListAdapter owner;
    public final int position;
    public final int index;

    public OptionClickListener(OptionListAdapter owner, int position, int index) {
        this.owner = owner;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        OptionListAdapter adapter = this.owner;
        int oldPosition = adapter.selectedPosition;
        adapter.selectedPosition = this.position;
        ((SelectionCallback) adapter.items).selectItem(this.index);
        adapter.notifyItemChanged(oldPosition);
        adapter.notifyItemChanged(adapter.selectedPosition);
    }
}
