/*
 * Shared click listener for two adapters, chosen by kind. Kind 0 moves an OptionListAdapter's
 * selection and calls refresh on its items. Any other kind selects a card in an ImageStripAdapter
 * and shows the matching style thumbnail in the host's preview. The position is fixed when the
 * listener is created during binding.
 */
package app.editor.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.talrovan.magiceraser.activities.AIFillActivity;

import java.util.ArrayList;

import app.editor.BitmapTriple;
import recycler.RecyclerAdapterBase;

public final class ItemClickListener implements View.OnClickListener {
    // kind 0: owner is an OptionListAdapter; otherwise an ImageStripAdapter
    public final int kind;
    public final RecyclerAdapterBase owner;
    public final int position;

    public ItemClickListener(RecyclerAdapterBase owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                OptionListAdapter adapter = (OptionListAdapter) owner;
                int oldPosition = adapter.selectedPosition;
                adapter.selectedPosition = position;
                ((SelectionCallback) adapter.items).refresh();
                adapter.notifyItemChanged(oldPosition);
                adapter.notifyItemChanged(adapter.selectedPosition);
                return;
            }
            default: {
                ImageStripAdapter adapter = (ImageStripAdapter) owner;
                int position = this.position;
                adapter.selected = position;
                // Every card is redrawn, not just two, because this branch does not record the
                // previous selection.
                adapter.notifyDataSetChanged();
                AIFillActivity activity = adapter.host;
                if (activity != null) {
                    ArrayList styleItems = activity.styleItems;
                    // The bounds check covers a styleItems list shorter than the strip. An
                    // out-of-range position still moves the highlight but leaves the preview
                    // unchanged.
                    if (position < styleItems.size() && position >= 0) {
                        Bitmap bitmap = ((BitmapTriple) styleItems.get(position)).thumbnail;
                        activity.previewImage.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }
}
