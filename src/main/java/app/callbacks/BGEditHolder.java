/*
 * Keeps a final MultiCallbackAdapter reference inside an OnDetectListener subclass and adds no
 * behaviour of its own.
 */
package app.callbacks;

import app.dispatch3.MultiCallbackAdapter;
import app.ui2.OnDetectListener;

public final class BGEditHolder extends OnDetectListener {
    public final MultiCallbackAdapter target;

    public BGEditHolder(MultiCallbackAdapter prefs) {
        this.target = prefs;
    }
}
