/*
 * Binds one row of the edit screen's icon list and reacts to taps on it. Each holder keeps the
 * adapter that made it, so a tap here can change that adapter's selection, redraw every row and
 * reach the EditActivity held by that adapter.
 */
package crop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClickHandler;
import app.editor.AdjustParams;
import app.filters.FilterType;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.EditActivity;

import editing.EditCropAdapterState;

import tuples.Pair2;

/**
 * Row of an EditCropAdapterState. A ratio row (kind 1) is handled by ClickHandler kind 21; an
 * adjust row (kind 0) makes its tool the current adjust and moves the slider to the tool's value.
 */
public final class EditCropViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final EditCropAdapterState owner;
    public final ImageView iconView;
    public final TextView labelView;

    public EditCropViewHolder(EditCropAdapterState owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.iconView = itemView.findViewById(R.id.iv_icon);
        this.labelView = itemView.findViewById(R.id.tv_label);
        // The listener is picked once per holder from the adapter's final kind, so onClick here
        // runs only for kind 0 rows.
        itemView.setOnClickListener(owner.kind == 1 ? new ClickHandler(this, 21) : this);
    }

    @Override
    public final void onClick(View view) {
        int position = getAdapterPosition();
        // A row that is being removed or is not laid out yet has no position, and indexing items
        // with -1 would throw.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        owner.selected = position;
        // Rebinding every row puts the old selection back in the plain colour and the new one in
        // the accent.
        owner.notifyDataSetChanged();
        EditActivity activity = owner.activity;
        FilterType type = (FilterType) ((Pair2) owner.items.get(position)).label;
        activity.currentAdjust = type;
        // The slider is centred on 0, and EditActivityCallbacks adds the 50 back.
        activity.bidirectionalSeekBar.setProgress(valueOf(activity.editSnapshot, type) - 50);
    }

    /**
     * Exposure reads the vignette field, the slot FilterPipeline also uses for exposure. Any other
     * type gives 50, which puts the slider at 0. Example: a brightness of 70 sets the progress to
     * 20.
     */
    private static int valueOf(AdjustParams params, FilterType type) {
        switch (type) {
            case Brightness: return params.brightness;
            case Contrast: return params.contrast;
            case Saturation: return params.saturation;
            case Exposure: return params.vignette;
            case HighLight: return params.highlights;
            case Shadow: return params.shadows;
            case Temperature: return params.warmth;
            case Sharpen: return params.sharpness;
            default: return 50;
        }
    }
}
