/*
 * Keeps a final reference to a BGCutoutActivity inside a TouchUpListener subclass and adds no
 * behaviour of its own.
 */
package app.callbacks;

import app.canvas.TouchUpListener;
import com.talrovan.magiceraser.activities.BGCutoutActivity;

public final class BGCutoutHolder extends TouchUpListener {
    public final BGCutoutActivity activity;

    public BGCutoutHolder(BGCutoutActivity act) {
        this.activity = act;
    }
}
