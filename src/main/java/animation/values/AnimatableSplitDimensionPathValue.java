/*
 * Holds an animated value as separate x and y keyframe providers. createValue turns each provider
 * into its own animation and joins the two in a SplitKeyframeAnimation, and the value counts as
 * static only when both providers are.
 */
package animation.values;

import keyframe.KeyframeAnimation;
import keyframe.SplitKeyframeAnimation;

import java.util.List;

public final class AnimatableSplitDimensionPathValue implements AnimatableValue {
    public final SingleKeyframeProvider xPath;
    public final SingleKeyframeProvider yPath;

    public AnimatableSplitDimensionPathValue(SingleKeyframeProvider x, SingleKeyframeProvider y) {
        xPath = x;
        yPath = y;
    }

    @Override
    public final KeyframeAnimation createValue() {
        return new SplitKeyframeAnimation(xPath.createValue(), yPath.createValue());
    }

    @Override
    public final List getKeyframes() {
        // Keyframes exist only inside xPath and yPath, so there is no combined list to return.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isStatic() {
        return xPath.isStatic() && yPath.isStatic();
    }
}
