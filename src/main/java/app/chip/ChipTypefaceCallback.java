/*
 * Reacts to asynchronous font loading, with kind choosing the target type. Kind 0 holds a Chip
 * and, once the font arrives, re-applies its text and requests layout and redraw. Any other kind
 * holds a PendingFontRequest, which is marked changed, and its ready callback is notified if
 * callbackRef still yields one.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.resources.TextAppearanceFontCallback;

import textstate.PendingFontRequest;
import textstate.ReadyCallback;

public final class ChipTypefaceCallback extends TextAppearanceFontCallback {

    public final int kind;
    public final Object target;

    public ChipTypefaceCallback(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreFontEvent(int code) {}

    @Override
    public final void onFontRetrievalFailed(int errorReason) {
        // For a PendingFontRequest, a failure follows the same path as an on-thread success:
        // changed is set and onReady runs.
        switch (this.kind) {
            case 0: {
                // the chip keeps its current text when the font fails to load
                break;
            }
            default: {
                PendingFontRequest load = (PendingFontRequest) this.target;
                load.changed = true;
                ReadyCallback finalCallback = (ReadyCallback) load.callbackRef.get();
                if (finalCallback != null) {
                    finalCallback.onReady();
                    break;
                }
                break;
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontWasRetrievedOffThread) {
        switch (this.kind) {
            case 0: {
                // The text is taken from the chip drawable when one exists, else from the chip
                // itself, and set again so it is measured and drawn with the new typeface.
                boolean textShown = ((Chip) this.target).getChipDrawable() != null;
                ((Chip) this.target).setText(
                        textShown ? ((ChipDrawable) ((Chip) this.target).getChipDrawable()).getText() : ((Chip) this.target).getText());
                ((Chip) this.target).requestLayout();
                ((Chip) this.target).invalidate();
                break;
            }
            default: {
                // A typeface delivered off-thread is ignored here. Only an on-thread delivery
                // marks the request changed and calls onReady.
                if (!fontWasRetrievedOffThread) {
                    PendingFontRequest load = (PendingFontRequest) this.target;
                    load.changed = true;
                    ReadyCallback finalCallback = (ReadyCallback) load.callbackRef.get();
                    if (finalCallback != null) {
                        finalCallback.onReady();
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }
}
