package editing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.CropPreset;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.EditActivity;

import crop.EditCropViewHolder;

import java.util.ArrayList;

import tuples.Pair2;

/**
 * Icon and label list of the edit screen. Kind 0 lists the adjust tools (icon, label string id,
 * FilterType), kind 1 the crop ratios (icon, CropPreset, label). selected is -1 while no row is
 * chosen.
 */
public final class EditCropAdapterState extends RecyclerView.Adapter<EditCropViewHolder> {
    public final int kind;
    public int selected = -1;
    public EditActivity activity;
    public ArrayList items;

    public EditCropAdapterState(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final EditCropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crop, parent, false);
        return new EditCropViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(EditCropViewHolder holder, int position) {
        Pair2 row = (Pair2) items.get(position);
        holder.iconView.setImageResource((Integer) row.icon);
        if (kind == 0) {
            holder.labelView.setText((Integer) row.value);
        } else {
            holder.labelView.setText((CharSequence) row.label);
        }
        // The selected row takes the accent colour, every other row the plain one.
        int color = holder.itemView.getContext().getResources().getColor(selected == position ? R.color.item_selected : R.color.text_primary);
        if (holder.iconView.getDrawable() != null) {
            holder.iconView.getDrawable().setTint(color);
        }
        holder.labelView.setTextColor(color);
    }

    /**
     * Selects the first ratio row holding the given ratio; the selection is unchanged if none does.
     */
    public final void setSelectedItem(CropPreset ratio) {
        for (int i = 0; i < items.size(); i++) {
            if (((Pair2) items.get(i)).value == ratio) {
                selected = i;
                notifyDataSetChanged();
                return;
            }
        }
    }
}
