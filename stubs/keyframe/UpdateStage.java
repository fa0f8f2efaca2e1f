// Stand-in for Lottie's single-value keyframe animation.
package keyframe;

import java.util.List;

public class UpdateStage extends KeyframeAnimation {
    public UpdateStage(List keyframes) {
        super(keyframes);
    }
}
