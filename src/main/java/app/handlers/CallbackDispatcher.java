/*
 * Handles the text colour palette's two row clicks. refresh shows a colour picker dialog; its OK
 * result is stored through BaseUtils.addCustomColor, put first in the fragment's colour list and
 * applied at once. selectItem passes a colour to the edit screen.
 */
package app.handlers;

import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.talrovan.magiceraser.R;
import com.talrovan.magiceraser.activities.EditActivity;
import com.talrovan.magiceraser.utils.BaseUtils;

import app.aigenerate.ColorPickerFragment;
import app.editor.ui.SelectionCallback;

/**
 * Row clicks of the text colour palette (kind 17): the leading row opens a colour picker dialog,
 * whose colour is saved with the custom colours; a colour row applies its colour.
 */
public final class CallbackDispatcher implements SelectionCallback {
    public final ColorPickerFragment fragment;
    public final int kind;

    public CallbackDispatcher(ColorPickerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void refresh() {
        ColorEnvelopeListener onPicked = (envelope, fromUser) -> {
            int color = envelope.getColor();
            BaseUtils.addCustomColor(fragment.context, color, "color_edit_text");
            // Index 0 puts the new colour first, and the full notify redraws every row because all
            // positions shift by one.
            fragment.colors.add(0, color);
            fragment.adapter.notifyDataSetChanged();
            selectItem(color);
        };
        new ColorPickerDialog.Builder(fragment.context)
                .setTitle(fragment.getString(R.string.select))
                .setPositiveButton(fragment.getString(android.R.string.ok), onPicked)
                .setNegativeButton(fragment.getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void selectItem(int color) {
        // With no listener the colour is dropped; a listener that is not an EditActivity makes the
        // cast throw ClassCastException.
        if (fragment.listener != null) {
            ((EditActivity) fragment.listener).onColorSelected(color);
        }
    }
}
