/*
 * Lottie point value whose x and y are animated by two separate float animatables. createAnimation
 * builds an animation for each axis and pairs them in a SplitDimensionPathKeyframeAnimation, so
 * this value has no keyframe list of its own.
 */
package com.android.launcher3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

import android.graphics.PointF;

import java.util.List;

public class AnimatableSplitDimensionPathValue implements AnimatableValue<PointF, PointF> {


    public final AnimatableFloatValue yAnimatable;
    public final AnimatableFloatValue xAnimatable;

    public AnimatableSplitDimensionPathValue(AnimatableFloatValue xAnimatable,
                                             AnimatableFloatValue yAnimatable) {
        this.xAnimatable = xAnimatable;
        this.yAnimatable = yAnimatable;
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new SplitDimensionPathKeyframeAnimation(xAnimatable.createAnimation(),
                yAnimatable.createAnimation());
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        // There is no combined keyframe list here, because the keyframes belong to the two
        // per-axis animatables, so callers have to use createAnimation.
        throw new UnsupportedOperationException("Cannot call getKeyframes on" +
                " " + "AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // Static only when both axes are static; one moving axis makes the whole point animated.
        return xAnimatable.isStatic() && yAnimatable.isStatic();
    }
}
