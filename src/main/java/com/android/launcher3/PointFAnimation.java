/*
 * Combines two float animations into one 2D point animation. setProgress drives both axis
 * animations to the same progress, caches their values in value and notifies listeners.
 * computeValue takes each axis from its callback when a callback is set and the axis has a current
 * keyframe, and otherwise from the cached value. The returned PointF is the result field, reused
 * on every call, so a caller's copy changes on the next computation.
 */
package com.android.launcher3;

import android.graphics.PointF;

import java.util.Collections;

public class PointFAnimation extends Animation2<PointF, PointF> {

    public final PointF value = new PointF();

    public final Animation2<Float, Float> xAnimation;
    public final Animation2<Float, Float> yAnimation;

    public final PointF result = new PointF();

    public ValueCallback<Float> xCallback;
    public ValueCallback<Float> yCallback;

    public PointFAnimation(Animation2<Float, Float> xAnimation, Animation2<Float, Float> yAnimation) {
        // This animation has no keyframes of its own; all values come from the two axis
        // animations.
        super(Collections.emptyList());
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
        // Runs once so value holds both axes' values before anything reads it.
        setProgress(progress);
    }

    @Override
    public PointF getValue() {
        // Evaluates at linear progress 0; the callbacks still receive each axis animation's own
        // linear progress.
        return computeValue(0);
    }

    public PointF computeValue(float linearProgress) {
        Float x = null;
        if (xCallback != null) {
            AnimationKeyframe<Float> currentKeyframe = xAnimation.getCurrentKeyframe();
            if (currentKeyframe != null) {
                float currentProgress = xAnimation.getLinearProgress();
                // A keyframe with no end value is treated as holding its start value, so the
                // callback sees equal start and end.
                Float endValue = currentKeyframe.endValue == null
                        ? currentKeyframe.startValue : currentKeyframe.endValue;
                x = xCallback.getValue(
                        currentKeyframe.startValue, endValue, currentKeyframe.startFrame,
                        currentKeyframe.endFrame, linearProgress, linearProgress, currentProgress);
            }
        }

        Float y = null;
        if (yCallback != null) {
            AnimationKeyframe<Float> currentKeyframe = yAnimation.getCurrentKeyframe();
            if (currentKeyframe != null) {
                float currentProgress = yAnimation.getLinearProgress();
                Float endValue = currentKeyframe.endValue == null
                        ? currentKeyframe.startValue : currentKeyframe.endValue;
                y = yCallback.getValue(
                        currentKeyframe.startValue, endValue, currentKeyframe.startFrame,
                        currentKeyframe.endFrame, linearProgress, linearProgress, currentProgress);
            }
        }
        // x is written first with y zeroed, then the next set keeps x and fills in y; for example,
        // an x callback giving 3 with no y callback and value (1, 2) yields (3, 2).
        if (x == null) {
            result.set(value.x, 0f);
        } else {
            result.set(x, 0f);
        }
        result.set(result.x, y == null ? value.y : y);
        return result;
    }

    @Override
    public void setProgress(float progress) {
        this.xAnimation.setProgress(progress);
        this.yAnimation.setProgress(progress);
        this.value.set(xAnimation.getValue(), yAnimation.getValue());
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    @Override
    public PointF getValue(AnimationKeyframe<PointF> keyframe, float linearProgress) {
        return computeValue(linearProgress);
    }
}
