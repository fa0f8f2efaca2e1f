package app.editor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.magiceraser.R;
import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for a filter option item in a RecyclerView.
 * It keeps the {@link OptionsAdapter} that created it and the child views of the item layout.
 */
public final class AiFilterViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter that created this holder. Click handling reads its items, source and
     * selectedPosition.
     */
    public final OptionsAdapter adapter;

    /**
     * ImageView instance representing the thumbnail or icon for the filter option in the filter option item layout.
     */
    public final ImageView thumb;

    /**
     * MaterialCardView instance representing the background card for the filter option item layout.
     * The card usually contains the filter option's icon/thumbnail and title.
     */
    public final MaterialCardView card;

    /**
     * TextView instance representing the title of the filter option in the filter option item layout.
     */
    public final TextView title;

    /**
     * ImageView instance representing the checkmark icon in a filter option item layout.
     * This icon is usually shown when the option is selected or highlighted, although visibility can be toggled via code.
     */
    public final ImageView checkIcon;
    /**
     * The pro badge and lock icon are set in OptionsAdapter's bind from the subscription state and
     * the option's bold flag.
     */
    public final ImageView proBadge;
    public final ImageView lockIcon;

    /**
     * Constructs a new {@code AiFilterViewHolder} instance and sets up the click listeners for the view.
     *
     * @param optionsAdapter The {@link OptionsAdapter} instance that created this ViewHolder.
     * @param view           The root view of the filter option item layout.
     */
    public AiFilterViewHolder(OptionsAdapter optionsAdapter, View view) {
        super(view);
        this.adapter = optionsAdapter;
        this.thumb = view.findViewById(R.id.ivThumb);
        this.card = view.findViewById(R.id.cardView);
        this.title = view.findViewById(R.id.tv_filter_title);
        this.checkIcon = view.findViewById(R.id.imgSelected);
        this.proBadge = view.findViewById(R.id.imgPro);
        this.lockIcon = view.findViewById(R.id.iv_lock);
        // The root and the check icon get separate listeners, types 0 and 1. A click on the icon
        // goes to its own listener, not the root's.
        view.setOnClickListener(new FilterClickListener(this, 0));
        this.checkIcon.setOnClickListener(new FilterClickListener(this, 1));
    }
}
