/*
 * Receives colour-picker results for four screens; kind picks the screen, and target is cast to
 * that screen's class. Kind 0 adds a custom swatch to BGEditActivity's colour list and previews
 * it, and kind 1 applies the colour as BackgroundHomeActivity's background. Kind 2 and any other
 * kind save the colour to a stored palette and pass it to EditActivity for the text or the
 * outline. A target of the wrong class for its kind throws ClassCastException.
 */
package app.callbacks;

import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import app.aigenerate.ColorPickerFragment;
import app.aigenerate.OutlineFragment;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import app.editor.ui.OptionAdapter;
import app.editor.ui.OptionListAdapter;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.activities.BackgroundHomeActivity;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

import java.util.ArrayList;

public final class BgImageSelectListener implements ColorEnvelopeListener {
    public final int kind;
    public final Object target;

    public BgImageSelectListener(Object _target, int i) {
        this.kind = i;
        this.target = _target;
    }

    @Override // com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
    public final void onColorSelected(ColorEnvelope result, boolean fromUser) {
        switch (this.kind) {
            case 0:
                BGEditActivity a = (BGEditActivity) this.target;
                OptionAdapter optionAdapter = a.colorAdapter;
                ArrayList<Pair<Integer, Integer>> items = optionAdapter.items;
                int i = result.getColor();
                // The picked colour is inserted at index 2 with a fixed grey drawable, which
                // shifts the swatches from index 2 onward one place right.
                Pair<Integer, Integer> pair = new Pair<>(R.drawable.round_grey_color10, i);
                items.add(2, pair);
                // initialColorPair only holds a candidate until the done click in
                // BGEditClickListener commits it, while the canvas shows the colour at once.
                a.initialColorPair = pair;
                optionAdapter.selectPair(pair);
                a.colorRecycler.scrollToPosition(optionAdapter.selected);
                a.editCanvas.setBackgroundColor(i);
                return;
            case 1:
                BackgroundHomeActivity a2 = (BackgroundHomeActivity) this.target;
                RecyclerView recyclerView = a2.colorRecycler;
                // applyBackground receives the original image, the mask, their size and the picked
                // colour, with zero for the float argument.
                recyclerView.scrollToPosition(0);
                a2.applyBackground(a2.originalUri, a2.maskUri, a2.originalWidth, a2.originalHeight, 0.0f, result.getColor(), null, null, false);
                return;
            case 2:
                ColorPickerFragment a3 = (ColorPickerFragment) this.target;
                // The colour is stored under the palette key color_edit_text, and the local list
                // is then refilled from storage so it matches what was saved.
                BaseUtils.addCustomColor(a3.context, result.getColor(), "color_edit_text");
                ArrayList<Integer> arrayList = a3.colors;
                arrayList.clear();
                arrayList.addAll(BaseUtils.getColorPalette(a3.context, "color_edit_text"));
                // Position 1 is highlighted only when the refreshed list has at least two entries.
                if (arrayList.size() > 1) {
                    OptionListAdapter optionListAdapter = a3.adapter;
                    optionListAdapter.selectedPosition = 1;
                    optionListAdapter.notifyDataSetChanged();
                }
                ((EditActivity) a3.listener).onColorSelected(result.getColor());
                return;
            default:
                OutlineFragment a4 = (OutlineFragment) this.target;
                // Follows the same flow as kind 2, but uses the outline palette key and ends in
                // onOutlineColorSelected.
                BaseUtils.addCustomColor(a4.context, result.getColor(), "color_edit_outline_text");
                ArrayList<Integer> arrayList2 = a4.colors;
                arrayList2.clear();
                arrayList2.addAll(BaseUtils.getColorPalette(a4.context, "color_edit_outline_text"));
                if (arrayList2.size() > 1) {
                    OptionListAdapter optionListAdapter2 = a4.adapter;
                    optionListAdapter2.selectedPosition = 1;
                    optionListAdapter2.notifyDataSetChanged();
                }
                ((EditActivity) a4.listener).onOutlineColorSelected(result.getColor());
                return;
        }
    }
}
