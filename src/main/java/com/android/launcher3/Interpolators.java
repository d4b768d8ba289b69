package com.android.launcher3;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

/**
 * Static interpolator instances shared across animations, so none are allocated per animation.
 */
public class Interpolators {

    public static final TimeInterpolator LINEAR = new LinearInterpolator();

    public static final TimeInterpolator EASE_IN = new AccelerateInterpolator();

    public static final TimeInterpolator EASE_OUT = new DecelerateInterpolator();

    public static final TimeInterpolator EASE_IN_OUT = new AccelerateDecelerateInterpolator();

    /**
     * Uses DecelerateInterpolator's default factor of 1.0.
     */
    public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();

    /**
     * The Material standard easing curve.
     */
    public static final TimeInterpolator STANDARD = new PathInterpolator(0.4f, 0f, 0.2f, 1f);

    /**
     * The curve used where an animation names none.
     */
    public static final Interpolator DEFAULT_INTERPOLATOR = new AccelerateInterpolator();

    /**
     * Runs the interpolator over the part of the progress from lowerBound to upperBound: 0 before
     * it, 1 after it.
     */
    public static Interpolator clampToProgress(Interpolator interpolator, float lowerBound, float upperBound) {
        return t -> t < lowerBound ? 0F : t > upperBound ? 1F
                : interpolator.getInterpolation((t - lowerBound) / (upperBound - lowerBound));
    }
}
