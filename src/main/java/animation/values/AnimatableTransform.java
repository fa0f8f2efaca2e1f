package animation.values;

import app.animation.AnimationComposition;
import app.animation.AnimationDrawable;

import app.core.dispatch.Updatable;

import layer.AnimationLayer;

import model.ContentFactory;

import path.PathValue;

/**
 * Holds the transform properties of a layer; any of them may be null.
 */
public final class AnimatableTransform implements ContentFactory {
    /**
     * The only mutable field; starts false.
     */
    public boolean enabled = false;
    public final PathValue transform;
    public final AnimatableValue position;
    public final KeyframeValueProvider scale;
    public final SingleKeyframeProvider rotation;
    public final KeyframeValueProvider skew;
    public final SingleKeyframeProvider skewAngle;
    public final SingleKeyframeProvider opacity;
    public final SingleKeyframeProvider startOpacity;
    public final SingleKeyframeProvider endOpacity;

    public AnimatableTransform() {
        // Every property is null here, so callers must check each one before reading it.
        this(null, null, null, null, null, null, null, null, null);
    }

    @Override
    public final Updatable createContent(AnimationDrawable drawable, AnimationComposition composition, AnimationLayer layer) {
        return null;
    }

    public AnimatableTransform(PathValue transform, AnimatableValue position, KeyframeValueProvider scale, SingleKeyframeProvider rotation, KeyframeValueProvider skew, SingleKeyframeProvider skewAngle, SingleKeyframeProvider opacity, SingleKeyframeProvider startOpacity, SingleKeyframeProvider endOpacity) {
        this.transform = transform;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
    }
}
