// Stand-in for Lottie's keyframe animations of one value kind, picked by type.
package keyframe;

import java.util.List;

public class TypedKeyframeAnimation extends KeyframeAnimation {
    public final int type;

    public TypedKeyframeAnimation(List keyframes, int type) {
        super(keyframes);
        this.type = type;
    }
}
