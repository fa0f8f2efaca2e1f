// Stand-in for Lottie's keyframe animation of list values.
package keyframe;

import java.util.List;

public class ListKeyframeAnimation extends KeyframeAnimation {
    public ListKeyframeAnimation(List keyframes) {
        super(keyframes);
    }
}
