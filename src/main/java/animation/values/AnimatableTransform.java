/*
 * Groups the animatable parts of a transform as public final fields that the nine-argument
 * constructor sets once: a path value, position, scale, rotation, skew, skew angle and three
 * opacity providers. As a content model it produces nothing to draw, because toContent returns
 * null.
 */
package animation.values;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import com.airbnb.lottie.animation.content.Content;

import com.airbnb.lottie.model.layer.BaseLayer;

import com.airbnb.lottie.model.content.ContentModel;

import com.airbnb.lottie.model.animatable.AnimatablePathValue;

public final class AnimatableTransform implements ContentModel {
    public boolean enabled = false;
    public final AnimatablePathValue transform;
    public final AnimatableValue position;
    public final KeyframeValueProvider scale;
    public final SingleKeyframeProvider rotation;
    public final KeyframeValueProvider skew;
    public final SingleKeyframeProvider skewAngle;
    public final SingleKeyframeProvider opacity;
    public final SingleKeyframeProvider startOpacity;
    public final SingleKeyframeProvider endOpacity;

    public AnimatableTransform() {
        // Passes null for all nine parts, so every field of an instance built this way is null and
        // readers must check before use.
        this(null, null, null, null, null, null, null, null, null);
    }

    @Override
    public final Content toContent(LottieDrawable drawable, LottieComposition composition, BaseLayer layer) {
        // No Content is built for this model, whatever drawable, composition or layer is passed.
        return null;
    }

    public AnimatableTransform(AnimatablePathValue transform, AnimatableValue position, KeyframeValueProvider scale, SingleKeyframeProvider rotation, KeyframeValueProvider skew, SingleKeyframeProvider skewAngle, SingleKeyframeProvider opacity, SingleKeyframeProvider startOpacity, SingleKeyframeProvider endOpacity) {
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
