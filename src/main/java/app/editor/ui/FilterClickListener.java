package app.editor.ui;

import android.content.Intent;
import android.view.View;

import app.editor.ItemGroup;
import app.editor.TextOptions;
import com.talrovan.magiceraser.activities.AIFiltersActivity;
import com.talrovan.magiceraser.activities.BillingActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Click listener for an AI filter item; {@link #type} chooses between a click on the item
 * and a click on its check icon.
 */
public final class FilterClickListener implements View.OnClickListener {

    /**
     * A value of 0 handles a click on the item. Any other value handles a click on the check icon.
     */
    public final int type;

    /**
     * The ViewHolder used to handle the click event.
     */
    public final AiFilterViewHolder holder;

    /**
     * Constructs a {@code FilterClickListener} instance.
     *
     * @param aiFilterViewHolder the {@link AiFilterViewHolder} whose {@link OptionsAdapter} holds the filter options.
     * @param type               0 for a click on the item, any other value for a click on the check icon.
     */
    public FilterClickListener(AiFilterViewHolder aiFilterViewHolder, int type) {
        this.type = type;
        this.holder = aiFilterViewHolder;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AiFilterViewHolder aiFilterViewHolder = holder;
                OptionsAdapter optionsAdapter = aiFilterViewHolder.adapter;
                // A visible check icon marks the row as already selected, so clicking the row
                // again does nothing. The icon has its own listener.
                if (aiFilterViewHolder.checkIcon.getVisibility() != View.VISIBLE) {
                    // The new position is stored and the card stroke cleared before d() is called
                    // on the adapter.
                    optionsAdapter.selectedPosition = aiFilterViewHolder.getBindingAdapterPosition();
                    aiFilterViewHolder.card.setStrokeColor(0);
                    optionsAdapter.notifyDataSetChanged();

                    AIFiltersActivity aIFiltersActivity = (AIFiltersActivity) optionsAdapter.source;
                    // The holder's position indexes the adapter's items, so it must match the row
                    // that was bound.
                    TextOptions textOptions = ((ArrayList<TextOptions>) optionsAdapter.items).get(holder.getLayoutPosition());
                    OptionsAdapter handler = aIFiltersActivity.filtersAdapter;
                    // A bold option without an active subscription restores the selection to the
                    // current font and opens billing. No filter is requested.
                    if (!BaseUtils.hasActiveSubscription() && textOptions.bold) {
                        handler.selectByName(aIFiltersActivity.resultHolder.font);
                        aIFiltersActivity.startActivity(new Intent(aIFiltersActivity, BillingActivity.class));
                        return;
                    } else {
                        aIFiltersActivity.resultHolder = textOptions;
                        // If the option has no entry in filtersAdapter's map, the lookup gives
                        // null and the next line throws NullPointerException.
                        aIFiltersActivity.requestState = (ItemGroup) ((HashMap) handler.selectionMap).get(textOptions);
                        aIFiltersActivity.requestFilter(aIFiltersActivity.requestState.subtitle, aIFiltersActivity.resultHolder.font);
                        return;
                    }

                }
                return;
            default:
                // A check icon click requests the filter again for this row without the
                // subscription check.
                AiFilterViewHolder aiFilterViewHolder2 = this.holder;
                OptionsAdapter optionsAdapter2 = aiFilterViewHolder2.adapter;
                AIFiltersActivity aIFiltersActivity2 = (AIFiltersActivity) optionsAdapter2.source;
                aIFiltersActivity2.resultHolder = ((ArrayList<TextOptions>) optionsAdapter2.items).get(aiFilterViewHolder2.getBindingAdapterPosition());
                aIFiltersActivity2.requestState = (ItemGroup) ((HashMap) aIFiltersActivity2.filtersAdapter.selectionMap).get(aIFiltersActivity2.resultHolder);
                aIFiltersActivity2.requestFilter(aIFiltersActivity2.requestState.subtitle, aIFiltersActivity2.resultHolder.font);
                return;
        }
    }
}
