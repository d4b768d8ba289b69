/*
 * Keeps two ObjectAnimators in step with a driving ValueAnimator. On every update of the driver,
 * both are moved to the driver's current play time, so all three share one clock.
 */
package com.android.launcher3;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public final class SyncedAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ObjectAnimator firstAnimator;
    public final ObjectAnimator secondAnimator;

    public SyncedAnimatorListener(ObjectAnimator objectAnimator, ObjectAnimator objectAnimator2) {
        this.firstAnimator = objectAnimator;
        this.secondAnimator = objectAnimator2;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // setCurrentPlayTime sets their values directly, so they need not be started, and each
        // maps the shared time through its own duration and interpolator.
        this.firstAnimator.setCurrentPlayTime(valueAnimator.getCurrentPlayTime());
        this.secondAnimator.setCurrentPlayTime(valueAnimator.getCurrentPlayTime());
    }
}
