// Stand-in for Lottie's keyframe animations of object values, picked by type.
package keyframe;

import java.util.List;

public class ValueKeyframeAnimation extends KeyframeAnimation {
    public final int type;

    public ValueKeyframeAnimation(List keyframes, int type) {
        super(keyframes);
        this.type = type;
    }
}
