/*
 * Keyframe provider that keeps an integer keyframeType, which createValue uses to pick the
 * keyframe animation class that wraps the inherited keyframe list.
 */
package animation.values;

import animatable.KeyframedValue;

import keyframe.KeyframeAnimation;
import keyframe.ListKeyframeAnimation;
import keyframe.TypedKeyframeAnimation;
import keyframe.ValueKeyframeAnimation;

import java.util.List;

public final class KeyframeValueProvider extends KeyframedValue {
    public final int keyframeType;

    public KeyframeValueProvider(List keyframes, int keyframeType) {
        // The base class always receives 4 here, and keyframeType is stored separately for
        // createValue.
        super(keyframes, 4);
        this.keyframeType = keyframeType;
    }

    @Override
    public final KeyframeAnimation createValue() {
        // Types 0 and 2 give TypedKeyframeAnimation with second argument 0 and 1; types 1, 3 and 4
        // give ValueKeyframeAnimation with 0, 1 and 2; type 5 gives ListKeyframeAnimation. Any
        // other value, such as 7 or -1, falls to TypedKeyframeAnimation with 2.
        switch (keyframeType) {
            case 0:
                return new TypedKeyframeAnimation((List) keyframes, 0);
            case 1:
                return new ValueKeyframeAnimation((List) keyframes, 0);
            case 2:
                return new TypedKeyframeAnimation((List) keyframes, 1);
            case 3:
                return new ValueKeyframeAnimation((List) keyframes, 1);
            case 4:
                return new ValueKeyframeAnimation((List) keyframes, 2);
            case 5:
                return new ListKeyframeAnimation((List) keyframes);
            default:
                return new TypedKeyframeAnimation((List) keyframes, 2);
        }
    }
}
