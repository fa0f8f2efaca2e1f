// Stand-in for Lottie's base animatable value: a list of keyframes and its type.
package animatable;

import animation.values.AnimatableValue;

import java.util.List;

public abstract class KeyframedValue implements AnimatableValue {
    public final List keyframes;
    public final int type;

    public KeyframedValue(Object keyframes, int type) {
        this.keyframes = (List) keyframes;
        this.type = type;
    }

    @Override
    public List getKeyframes() {
        return keyframes;
    }

    /** Static with at most one keyframe. */
    @Override
    public boolean isStatic() {
        return keyframes == null || keyframes.size() <= 1;
    }
}
