/*
 * Keyframe provider whose createValue wraps the inherited keyframe list in a new UpdateStage on
 * every call; both constructor arguments go unchanged to the base class.
 */
package animation.values;

import animatable.KeyframedValue;

import keyframe.UpdateStage;

import java.util.List;

public final class SingleKeyframeProvider extends KeyframedValue {
    @Override
    public final UpdateStage createValue() {
        return new UpdateStage((List) keyframes);
    }

    public SingleKeyframeProvider(Object keyframes, int keyframeType) {
        super(keyframes, keyframeType);
    }
}
