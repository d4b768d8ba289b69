package com.android.launcher3;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Static interpolator instances shared across animations, so none are allocated per animation.
 */
public class Interpolators {

    public static final TimeInterpolator LINEAR = new LinearInterpolator();

    public static final TimeInterpolator EASE_IN = new EaseInInterpolator();

    public static final TimeInterpolator EASE_OUT = new EaseOutInterpolator();

    public static final TimeInterpolator EASE_IN_OUT = new EaseInOutInterpolator();

    /**
     * Uses DecelerateInterpolator's default factor of 1.0.
     */
    public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();
}
