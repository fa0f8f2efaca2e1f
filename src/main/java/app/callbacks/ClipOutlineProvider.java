/*
 * Supplies outlines taken from the view fixed at construction rather than the view passed to
 * getOutline. Actions 0 to 2 copy the outline of the BlurView's background and force it fully
 * opaque; any other action copies the outline of the Chip's drawable.
 */
package app.callbacks;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.ChipDrawable;

import com.google.android.material.chip.Chip;

import eightbitlab.com.blurview.BlurView;

public final class ClipOutlineProvider extends ViewOutlineProvider {
    public final int action;
    public final View targetView;

    /**
     * The view must be a BlurView for actions 0 to 2 and a Chip otherwise, or getOutline throws
     * ClassCastException.
     */
    public ClipOutlineProvider(View view, int i) {
        super();
        this.action = i;
        this.targetView = view;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.action) {
            case 0:
                ((BlurView) this.targetView).getBackground().getOutline(outline);
                outline.setAlpha(1.0f);
                return;
            case 1:
                ((BlurView) this.targetView).getBackground().getOutline(outline);
                outline.setAlpha(1.0f);
                return;
            case 2:
                ((BlurView) this.targetView).getBackground().getOutline(outline);
                outline.setAlpha(1.0f);
                return;
            default:
                ChipDrawable chipState = (ChipDrawable) ((Chip) this.targetView).getChipDrawable();
                // Without a chip drawable, only the outline's alpha is set, to 0, making it fully
                // transparent.
                if (chipState != null) {
                    chipState.getOutline(outline);
                    return;
                } else {
                    outline.setAlpha(0.0f);
                    return;
                }
        }
    }
}
