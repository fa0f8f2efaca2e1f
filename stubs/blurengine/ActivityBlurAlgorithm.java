// Stand-in for BlurView's context-based (RenderScript) blur algorithm.
package blurengine;

import android.content.Context;

import blurkit.BlurAlgorithm;

public class ActivityBlurAlgorithm implements BlurAlgorithm {

    public final Context context;

    public ActivityBlurAlgorithm(Context context) {
        this.context = context;
    }
}
