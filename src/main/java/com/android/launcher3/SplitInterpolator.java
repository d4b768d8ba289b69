/*
 * Uses one interpolator up to and including the split point and another after it, both given the
 * unscaled input.
 */
package com.android.launcher3;

import android.view.animation.Interpolator;

public final class SplitInterpolator implements Interpolator {

    public final float split;
    public final Interpolator before;

    public final Interpolator after;

    public SplitInterpolator(float split, Interpolator before, Interpolator after) {
        this.split = split;
        this.before = before;
        this.after = after;
    }

    @Override
    public final float getInterpolation(float t) {
        float s = this.split;
        // Example: with split 0.5, t=0.5 goes to before and t=0.6 goes to after as 0.6.
        return t <= s ? this.before.getInterpolation(t) : this.after.getInterpolation(t);
    }
}
