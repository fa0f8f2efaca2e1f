/*
 * Turns a tap on one filter thumbnail into a live preview on the edit screen. Each list item is a
 * Pair whose second value is a FilterSettings. A click marks the row as selected in the adapter
 * and redraws the list. It then sets the activity's current filter and adjust value to that
 * filter, reapplies the filter group, and loads the filter's stored intensity into the adjust seek
 * bar.
 */
package b2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.util.Pair;

import app.editor.ui.OptionListAdapter;
import app.filters.FilterSettings;
import app.filters.FilterType;

import com.google.android.material.card.MaterialCardView;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.EditActivity;

import java.util.List;

import recycler.ItemViewHolder;

/**
 * Filter thumbnail of the edit screen's filter list. A click previews the filter on the image and
 * puts its intensity on the adjust seek bar; Original has no intensity, so the bar is hidden.
 */
public final class FilterHolder extends ItemViewHolder implements View.OnClickListener {
    public final OptionListAdapter owner;
    public final ImageView image;
    public final TextView label;
    public final MaterialCardView card;

    public FilterHolder(OptionListAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.image = itemView.findViewById(R.id.iv_thumb);
        this.label = itemView.findViewById(R.id.tv_filter);
        this.card = itemView.findViewById(R.id.card_view);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int position = getAdapterPosition();
        // A negative adapter position means the holder is no longer bound to a row, so there is no
        // item to read.
        if (position < 0) {
            return;
        }
        owner.selectedPosition = position;
        // This rebinds every row, not just the newly and previously selected ones.
        owner.notifyDataSetChanged();
        EditActivity activity = (EditActivity) owner.extra;
        // These are unchecked casts, so any item that is not a Pair with a FilterSettings as its
        // second value throws ClassCastException here.
        FilterSettings settings = (FilterSettings) ((Pair) ((List) owner.items).get(position)).second;
        activity.currentFilter = settings.filterType;
        activity.currentAdjust = settings.filterType;
        activity.applyFilterGroup();
        activity.adjustSeekBar.setProgress(settings.intensity);
        // INVISIBLE rather than GONE keeps the bar's space, so the row layout does not jump when
        // switching to and from Original.
        activity.adjustSeekBar.setVisibility(settings.filterType == FilterType.Original ? View.INVISIBLE : View.VISIBLE);
    }
}
