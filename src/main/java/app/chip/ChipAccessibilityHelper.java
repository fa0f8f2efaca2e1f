/*
 * Exposes a Material chip's close icon to accessibility services as its own virtual view.
 * getVisibleVirtualViews always reports id 0 and adds id 1 only when a close icon is set and its
 * drawable shows it. onPopulateNodeForVirtualView fills id 1 with a description, touch bounds, a
 * click action and the chip's enabled state.
 */
package app.chip;

import touchhelper.TouchExplorationHelper;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.talrovan.magiceraser.R;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends TouchExplorationHelper {

    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip view) {
        super(view);
        this.chip = chip;
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList ids) {
        ids.add(0);
        Rect rect = new Rect();
        Chip chip = this.chip;
        // The chip keeps its close icon listener private, so a visible close icon counts here.
        if (chip.getCloseIcon() != null) {
            ChipDrawable state = (ChipDrawable) chip.getChipDrawable();
            if (state != null && state.isCloseIconVisible()) {
                ids.add(1);
            }
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        AccessibilityNodeInfo info = node.unwrap();
        // Every other id, 0 included, gets an empty description and zero-size bounds.
        if (virtualViewId != 1) {
            info.setContentDescription("");
            info.setBoundsInParent(new Rect());
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();

        // An explicit close icon description wins. Otherwise the chip text is formatted into a
        // string resource and the result is trimmed of outer whitespace; a null or empty text is
        // passed as an empty string.
        if (closeIconContentDescription != null) {
            info.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            Context context = chip.getContext();
            int resId = R.string.chip_close_description;
            Object[] formatArgs = new Object[1];
            formatArgs[0] = TextUtils.isEmpty(text) ? "" : text;
            info.setContentDescription(context.getString(resId, formatArgs).trim());
        }

        RectF closeIconBounds = new RectF();
        ((ChipDrawable) chip.getChipDrawable()).getCloseIconTouchBounds(closeIconBounds);
        Rect closeIconRect = new Rect();
        // roundOut grows the float bounds out to whole pixels, so (10.2, 4.7, 30.1, 20.0) becomes
        // (10, 4, 31, 20) and the node covers at least the full touch area.
        closeIconBounds.roundOut(closeIconRect);
        info.setBoundsInParent(closeIconRect);
        node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        info.setEnabled(chip.isEnabled());
    }
}
