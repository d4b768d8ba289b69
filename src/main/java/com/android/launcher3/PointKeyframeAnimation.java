/*
 * Keyframe animation producing PointF values. Each point is interpolated linearly between a
 * keyframe's start and end points, and the x and y axes can use separate progress values. A value
 * callback, when set, may replace the interpolated point. The result is written into one reused
 * point.
 */
package com.android.launcher3;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeAnimation extends KeyframeAnimation {

    /**
     * Every call returns this same instance, so a caller that keeps a result across frames must
     * copy it before the next getValue call.
     */
    public final PointF tempPoint = new PointF();

    public PointKeyframeAnimation(List list) {
        super(list);
    }

    @Override // com.android.launcher3.KeyframeAnimation
    public Object getValue(Keyframe keyframe, float progress) {
        // The base animation path drives both axes with the same progress. Separate x and y
        // progress is used only when interpolateValue is called directly.
        return interpolateValue(keyframe, progress, progress, progress);
    }

    public PointF interpolateValue(Keyframe<PointF> keyframe, float progress, float xProgress, float yProgress) {
        PointF endPoint;
        PointF startPoint;
        if (keyframe.startValue != null && keyframe.endValue != null) {
            startPoint = keyframe.startValue;
            endPoint = keyframe.endValue;
        } else {
            // A keyframe without either its start or its end point cannot be interpolated and
            // fails here, before the callback is consulted.
            throw new IllegalStateException("Missing values for keyframe.");
        }
        if (this.valueCallback != null) {
            PointF callbackValue = this.valueCallback.computeValue(keyframe.startFrame, keyframe.endFrame, startPoint, endPoint, progress, getLinearCurrentKeyframeProgress(), this.overallProgress);
            // A non-null callback result is returned as-is and skips the linear interpolation. A
            // null result falls back to the computed point.
            if (callbackValue != null) {
                return callbackValue;
            }
        }
        PointF pointF = this.tempPoint;
        float startX = startPoint.x;
        // Each axis uses start + (end - start) * progress. Start (0, 10), end (100, 20), xProgress
        // 0.25 and yProgress 0.5 give (25, 15).
        pointF.set(startX + ((endPoint.x - startX) * xProgress), startPoint.y + ((endPoint.y - startPoint.y) * yProgress));
        return this.tempPoint;
    }
}
