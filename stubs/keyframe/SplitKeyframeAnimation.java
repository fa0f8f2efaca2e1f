// Stand-in for Lottie's position animation made of separate x and y animations.
package keyframe;

import java.util.Collections;

public class SplitKeyframeAnimation extends KeyframeAnimation {
    public final KeyframeAnimation xAnimation;
    public final KeyframeAnimation yAnimation;

    public SplitKeyframeAnimation(KeyframeAnimation xAnimation, KeyframeAnimation yAnimation) {
        super(Collections.emptyList());
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
    }
}
