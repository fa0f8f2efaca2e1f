// Stand-in for BlurView: a frame that holds its children and keeps its blur settings; it draws no blur.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import blurkit.BlurAlgorithm;
import blurkit.BlurSetup;

public class BlurView extends FrameLayout {

    /** The controller set up by a(root, algorithm); null until then. */
    public BlurSetup d;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the view up to blur root with the given algorithm and returns its controller. */
    public BlurSetup a(ViewGroup root, BlurAlgorithm algorithm) {
        d = new BlurSetup(this, root, algorithm);
        invalidate();
        return d;
    }
}
