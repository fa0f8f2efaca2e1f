/*
 * Subclasses TouchDownListener only to keep a final BGCutoutActivity reference; it overrides no
 * callback here.
 */
package app.callbacks;

import app.canvas.TouchDownListener;
import com.talrovan.magiceraser.activities.BGCutoutActivity;

public final class BgCutoutHolder extends TouchDownListener {
    public final BGCutoutActivity activity;

    public BgCutoutHolder(BGCutoutActivity activity) {
        this.activity = activity;
    }
}
