/*
 * Serves one of two fixed menus, chosen by mode. Mode 1 lists export size presets as Pair2 entries
 * of icon, ExportPreset and label; every other mode lists background swatches as Pair entries of
 * drawable and color. Holder creation and binding branch on mode 0 versus everything else: mode 0
 * gets SwatchHolder rows, and any other mode gets IconHolder rows. selected is the single
 * highlighted index, or -1 for none, and is changed through selectPair or selectPreset, which
 * redraw the whole list.
 */
package app.editor.ui;

import app.view.StringFormatter;

import android.graphics.Color;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BGEditActivity;

import app.editor.ExportPreset;

import tuples.Pair2;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class OptionAdapter extends RecyclerView.Adapter {
    /**
     * 1 builds the preset list, and 0 uses both the swatch list and swatch rows.
     */
    public final int mode;
    /**
     * Both constructor branches start at -1, so nothing is highlighted until a select method finds
     * a match.
     */
    public int selected;
    public final BGEditActivity activity;
    /**
     * Holds Pair2 presets in mode 1 and android.util.Pair swatches otherwise. Binding and both
     * select methods cast entries according to that.
     */
    public final ArrayList items;

    public OptionAdapter(BGEditActivity activity, int mode) {
        super();
        this.mode = mode;

        switch (mode) {
            case 1:
                this.selected = -1;
                this.activity = activity;
                ArrayList p = new ArrayList();
                this.items = p;
                // Insertion order is display order. selectPreset finds a row by comparing the
                // ExportPreset value by identity.
                p.add(new Pair2(R.drawable.ic_crop_free, ExportPreset.ORIGINAL, "Original"));
                p.add(new Pair2(R.drawable.ic_x_twitter, ExportPreset.XPOST, "X Post"));
                p.add(new Pair2(R.drawable.ic_facebook, ExportPreset.FBPOST, "FB Post"));
                p.add(new Pair2(R.drawable.ic_instagram, ExportPreset.INSTAPOST, "Insta Post"));
                p.add(new Pair2(R.drawable.ic_story, ExportPreset.STORY, "Story"));
                p.add(new Pair2(R.drawable.ic_square, ExportPreset.SIZE11, "1:1"));
                p.add(new Pair2(R.drawable.ic_landscape, ExportPreset.SIZE43, "4:3"));
                p.add(new Pair2(R.drawable.ic_portrait, ExportPreset.SIZE34, "3:4"));
                p.add(new Pair2(R.drawable.ic_landscape_16, ExportPreset.SIZE169, "16:9"));
                p.add(new Pair2(R.drawable.ic_portrait_16, ExportPreset.SIZE916, "9:16"));
                break;
            default:
                this.selected = -1;
                this.activity = activity;

                this.items = new ArrayList();
                ArrayList items = this.items;
                // The first entries use their own drawables with color 0. The transparent one is
                // always added, but the blur one only from API 24, so swatch positions differ by
                // one between older and newer devices.
                items.add(new Pair(R.drawable.round_transparent, 0));
                if (Build.VERSION.SDK_INT >= 24) {
                    items.add(new Pair(R.drawable.baseline_blur_on_24, 0));
                }
                // Every color swatch shares this drawable; binding tints it with the parsed ARGB
                // int stored in second.
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#FFFFFF"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#000000"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#F0F0F0"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#CCCCCC"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#F5F5DC"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#FFD6E8"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#D0E8FF"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#E5D1FF"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#FFF5CC"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#C6F3E9"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#D6F5D6"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#EED9C4"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#DDE3B6"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#FFD8B1"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#BCE0F1"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#00CFC1"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#FFA07A"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#F7C6E0"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#FFFFCC"))));
                items.add(new Pair(R.drawable.round_grey_color10, Integer.valueOf(Color.parseColor("#4A90E2"))));

                break;
        }
    }

    @Override
    public final int getItemCount() {
        // Both paths return the list size, so mode does not affect the count.
        switch (this.mode) {
            case 0: {
                return this.items.size();
            }
        }
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0: {
                final SwatchHolder iconHolder = (SwatchHolder) (Object) holder;
                ImageView iv = iconHolder.swatch;
                View itemView = iconHolder.itemView;
                ImageView check = iconHolder.checkMark;
                ImageView border = iconHolder.outline;
                ArrayList items = this.items;
                iv.setImageResource((Integer) ((Pair) items.get(position)).first);
                // Only color swatches are tinted and show the check mark; the first special
                // entries hide it.
                if (((Integer) ((Pair) items.get(position)).first) == R.drawable.round_grey_color10) {
                    iconHolder.swatch.getDrawable().setTint((Integer) ((Pair) items.get(position)).second);
                    check.setVisibility(View.VISIBLE);
                } else {
                    check.setVisibility(View.INVISIBLE);
                }
                boolean isSelected = this.selected == position;
                // The outline appears only on the selected color swatch. For two specific stored
                // color values it is first retinted with bg_color_background; other colors leave
                // its current tint.
                if (isSelected && (Integer) ((Pair) items.get(position)).first == R.drawable.round_grey_color10) {
                    if (((Integer) ((Pair) items.get(position)).second) == -256 || ((Integer) ((Pair) items.get(position)).second) == -1) {
                        border.getDrawable().setTint(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.bg_color_background));
                    }
                    border.setVisibility(View.VISIBLE);
                } else {
                    border.setVisibility(View.INVISIBLE);
                }
                // Marks the row view itself as selected, in addition to the outline handling
                // above.
                itemView.setSelected(isSelected);
                break;
            }
            default: {
                IconHolder iconHolder = (IconHolder) holder;
                Pair2 item = (Pair2) this.items.get(position);
                ImageView iv = iconHolder.image;
                iv.setImageResource((Integer) item.icon);
                TextView labelView = iconHolder.label;
                labelView.setText((CharSequence) item.label);
                // Each bind sets the icon and label tints for both the selected and unselected
                // states, so a recycled holder never keeps the tint from its previous position.
                if (this.selected == position) {
                    iv.getDrawable().setTint(iv.getContext().getResources().getColor(R.color.bg_color_background));
                    labelView.setTextColor(iv.getContext().getResources().getColor(R.color.bg_color_background));

                } else {
                    iv.getDrawable().setTint(iv.getContext().getResources().getColor(R.color.bg_color_home_border));
                    labelView.setTextColor(iv.getContext().getResources().getColor(R.color.bg_color_home_border));
                }
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0: {
                // Swatch rows inflate adapter_bg_background into SwatchHolder; all other modes
                // fall through to adapter_icon_preset with IconHolder.
                View view = StringFormatter.inflate(parent, R.layout.adapter_bg_background, parent, false);
                return new SwatchHolder(this, view);
            }
        }
        View view = StringFormatter.inflate(parent, R.layout.adapter_icon_preset, parent, false);
        return new IconHolder(this, view);
    }

    /**
     * Matches by reference, not equals, so only a Pair taken from items can be selected. A null or
     * unknown pair leaves the selection unchanged and triggers no redraw.
     */
    public void selectPair(Pair pair) {
        if (pair != null) {
            for (int i = 0; i < this.items.size(); i++) {
                if (pair == this.items.get(i)) {
                    this.selected = i;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Each entry is cast to Pair2, so this applies only to the mode 1 list. The first row holding
     * this same ExportPreset instance becomes selected; with no match nothing changes.
     */
    public void selectPreset(ExportPreset preset) {
        for (int i = 0; i < this.items.size(); i++) {
            if (preset == ((Pair2) this.items.get(i)).value) {
                this.selected = i;
                notifyDataSetChanged();
                return;
            }
        }
    }
}
