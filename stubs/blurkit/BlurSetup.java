// Stand-in for BlurView's blur controller: it keeps the settings the code gives it.
package blurkit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class BlurSetup {

    public final View blurView;
    public final ViewGroup root;
    public final BlurAlgorithm algorithm;
    public Drawable clearDrawable;
    public float radius = 16f;
    public boolean enabled = true;

    public BlurSetup(View blurView, ViewGroup root, BlurAlgorithm algorithm) {
        this.blurView = blurView;
        this.root = root;
        this.algorithm = algorithm;
    }

    /** Turns blurring on or off and redraws the view. */
    public void m(boolean enabled) {
        this.enabled = enabled;
        blurView.invalidate();
    }
}
