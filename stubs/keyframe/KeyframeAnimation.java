// Stand-in for Lottie's keyframe animation: holds its keyframes.
package keyframe;

import java.util.List;

public class KeyframeAnimation {
    public final List keyframes;

    public KeyframeAnimation(List keyframes) {
        this.keyframes = keyframes;
    }
}
