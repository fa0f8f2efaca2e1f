/*
 * Shows a strip of image cards followed by one add slot. The selected card gets a stroke, and
 * users without a subscription see lock overlays. Each image entry is a BitmapTriple whose
 * thumbnail is displayed. A card click goes to ItemClickListener, which updates selected and the
 * host's preview; the add slot's click goes to a ClickHandler made with this adapter and 18. All
 * fields are public and set from outside, and images and activity must be non-null before binding.
 */
package app.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.AIFillActivity;
import com.talrovan.magiceraser.utils.BaseUtils;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import app.callbacks.ClickHandler;
import app.editor.BitmapTriple;
import recycler.ItemViewHolder;
import recycler.RecyclerAdapterBase;
import app.view.StringFormatter;

public final class ImageStripAdapter extends RecyclerAdapterBase {
    /**
     * BitmapTriple entries; the size of this list decides where the add slot sits.
     */
    public ArrayList images;
    /**
     * When this is above zero and there is no subscription, the add slot shows its overlay icon.
     */
    public int pendingCount;
    /**
     * Receives preview updates on card clicks. It may be null, in which case a click only moves
     * the highlight.
     */
    public AIFillActivity host;
    /**
     * Index of the highlighted card; ItemClickListener sets it.
     */
    public int selected;
    /**
     * Read here only to fetch the selection stroke color.
     */
    public AIFillActivity activity;

    @Override
    public int getItemCount() {
        // One extra row for the add slot, so an empty list still yields one row. For example, 3
        // images give 4 rows: positions 0 to 2 are cards and position 3 is the add slot.
        return images.size() + 1;
    }

    // the slot after the last image is the "add" item (view type 1)
    @Override
    public int getItemViewType(int position) {
        if (position == images.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        if (this.getItemViewType(position) == 1) {
            AddItemHolder addNewHolder = (AddItemHolder) viewHolder;
            View addNewView = addNewHolder.itemView;
            ImageView addNewIcon = addNewHolder.addIcon;
            addNewView.setOnClickListener(new ClickHandler(this, 18));

            // Subscribers never see the add overlay. For everyone else it appears only while
            // pendingCount is positive.
            if (!BaseUtils.hasActiveSubscription() && pendingCount > 0) {
                addNewIcon.setVisibility(View.VISIBLE);
            } else {
                addNewIcon.setVisibility(View.GONE);
            }
            return;
        }

        ImageCardHolder holder = (ImageCardHolder) viewHolder;

        Bitmap image = ((BitmapTriple) images.get(position)).thumbnail;
        ImageView imageView = holder.imageView;
        ImageView overlayView = holder.overlayView;
        MaterialCardView cardView = holder.cardView;
        imageView.setImageBitmap(image);

        // The selected card gets a 4-pixel stroke in the selection color. Every other card is
        // reset to a transparent, zero-width stroke, because a recycled holder keeps whatever
        // stroke it last had.
        if (position == selected) {
            cardView.setStrokeColor(activity.getResources().getColor(R.color.item_selected));
            cardView.setStrokeWidth(4);
        } else {
            cardView.setStrokeColor(Color.TRANSPARENT);
            cardView.setStrokeWidth(0);
        }

        // Kind 1 routes the click to ItemClickListener's image-strip branch with this bound
        // position.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, 1));

        // Without a subscription every card shows its overlay, whether or not it is selected.
        if (!BaseUtils.hasActiveSubscription()) {
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are searched for iv_add_overlay: in the add slot it becomes addIcon, and on
        // image cards it becomes the lock overlay.
        if (viewType == 1) {
            View view = StringFormatter.inflate(parent, R.layout.item_add_image, parent, false);
            AddItemHolder viewHolder = new AddItemHolder(view);
            viewHolder.addIcon = view.findViewById(R.id.iv_add_overlay);
            return viewHolder;
        }

        View view = StringFormatter.inflate(parent, R.layout.item_image_card, parent, false);

        ImageCardHolder viewHolder = new ImageCardHolder(view);
        viewHolder.imageView = view.findViewById(R.id.iv_image_card);
        viewHolder.cardView = view.findViewById(R.id.cardview);
        viewHolder.overlayView = view.findViewById(R.id.iv_add_overlay);

        return viewHolder;
    }
}
