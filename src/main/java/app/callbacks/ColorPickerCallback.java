package app.callbacks;

import app.aigenerate.ColorPickerFragment;
import app.aigenerate.OutlineFragment;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.talrovan.magiceraser.activities.BGEditActivity;
import com.talrovan.magiceraser.activities.EditActivity;

/**
 * Positive button of the colour picker dialog; the kind picks who gets the chosen colour: 0 the
 * background editor's canvas and colour list, 2 the text colour of the edit screen that hosts the
 * colour fragment, 3 the outline fragment's listener.
 */
public final class ColorPickerCallback implements ColorEnvelopeListener {
    public final Object target;
    public final int kind;

    public ColorPickerCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
        int color = envelope.getColor();
        switch (kind) {
            case 0: {
                BGEditActivity activity = (BGEditActivity) target;
                activity.editCanvas.setBackgroundColor(color);
                activity.selectColor(color);
                return;
            }
            case 2: {
                ColorPickerFragment fragment = (ColorPickerFragment) target;
                ((EditActivity) fragment.getHost()).onColorSelected(color);
                return;
            }
            default: {
                OutlineFragment fragment = (OutlineFragment) target;
                if (fragment.listener != null) {
                    fragment.listener.onOutlineColorSelected(color);
                }
            }
        }
    }
}
