/*
 * Draws one of two kinds of content, chosen by the constructor used. The no-argument constructor
 * sets mode 0, where source must later hold a Paint, and drawing, alpha and color filter all go to
 * that paint. The ActionBarContainer constructor sets mode 1, where drawing and outline go to the
 * container's background drawables. Every override switches on opacityLevel, so source must match
 * the mode before any call, or the cast fails.
 */
package app.dispatch;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarBackgrounds;
import androidx.appcompat.widget.ActionBarContainer;

/**
 * Mode 0 fills the canvas with a paint; mode 1 draws the backgrounds
 * of an action bar container.
 */
public final class DualModeDrawable extends Drawable {
    /**
     * Mode fixed at construction: 0 means source is a Paint, and any other value is handled as the
     * action bar container case. Only 0 and 1 are ever assigned here.
     */
    public final int opacityLevel;
    /**
     * Not final, because mode 0 leaves it null until a caller assigns a Paint after construction.
     */
    public Object source;

    /**
     * Mode 0 with no source yet, so draw, setAlpha and setColorFilter need a Paint assigned first.
     */
    public DualModeDrawable() {
        this.opacityLevel = 0;
    }

    private final void setOpacityLevel(int i) {
    }

    private final void setColorFilterValue(ColorFilter colorFilter) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        // Every mode other than 0 falls to default and casts source to ActionBarContainer.
        switch (this.opacityLevel) {
            case 0:
                canvas.drawPaint((Paint) this.source);
                return;
            default:
                ActionBarContainer actionBarContainer = (ActionBarContainer) this.source;
                // When not split, the primary background is drawn first and the stacked one on top
                // of it, but stacked is drawn only when the container reports stacked. Null
                // backgrounds are skipped.
                if (!ActionBarBackgrounds.isSplit(actionBarContainer)) {
                    Drawable drawable2 = ActionBarBackgrounds.primary(actionBarContainer);
                    if (drawable2 != null) {
                        drawable2.draw(canvas);
                    }
                    Drawable drawable3 = ActionBarBackgrounds.stacked(actionBarContainer);
                    if (drawable3 != null && ActionBarBackgrounds.isStacked(actionBarContainer)) {
                        drawable3.draw(canvas);
                        return;
                    }
                    return;
                } else if (ActionBarBackgrounds.split(actionBarContainer) != null) {
                    ActionBarBackgrounds.split(actionBarContainer).draw(canvas);
                    return;
                } else {
                    return;
                }
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        switch (this.opacityLevel) {
            case 0:
                // Mode 0 reports PixelFormat.TRANSLUCENT and 0 is PixelFormat.UNKNOWN.
                return PixelFormat.TRANSLUCENT;
            default:
                return 0;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public void getOutline(Outline outline) {
        // Only mode 1 supplies its own outline, and mode 0 falls through to the base Drawable
        // outline.
        switch (this.opacityLevel) {
            case 1:
                ActionBarContainer actionBarContainer = (ActionBarContainer) this.source;
                // The outline comes from the primary background when not split and from the split
                // background otherwise. The stacked background never contributes, and a null
                // drawable leaves the outline untouched.
                if (!ActionBarBackgrounds.isSplit(actionBarContainer)) {
                    Drawable drawable2 = ActionBarBackgrounds.primary(actionBarContainer);
                    if (drawable2 != null) {
                        drawable2.getOutline(outline);
                        return;
                    }
                    return;
                } else if (ActionBarBackgrounds.split(actionBarContainer) != null) {
                    ActionBarBackgrounds.split(actionBarContainer).getOutline(outline);
                    return;
                } else {
                    return;
                }
            default:
                super.getOutline(outline);
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
        // Alpha reaches only mode 0's paint. In mode 1 it is not forwarded to the container's
        // backgrounds.
        switch (this.opacityLevel) {
            case 0:
                ((Paint) this.source).setAlpha(i);
                return;
            default:
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        // As with alpha, the filter is applied only to mode 0's paint and dropped in mode 1.
        switch (this.opacityLevel) {
            case 0:
                ((Paint) this.source).setColorFilter(colorFilter);
                return;
            default:
                return;
        }
    }

    /**
     * Sets both fields, so a mode 1 instance can draw as soon as it is built.
     */
    public DualModeDrawable(ActionBarContainer actionBarContainer) {
        this.opacityLevel = 1;
        this.source = actionBarContainer;
    }
}
