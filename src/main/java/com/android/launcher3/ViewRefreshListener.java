/*
 * Animator update listener that refreshes the host icon animator's view on every animation frame.
 */
package com.android.launcher3;

import android.animation.ValueAnimator;

public final class ViewRefreshListener implements ValueAnimator.AnimatorUpdateListener {
    public final IconAnimator host;

    public ViewRefreshListener(IconAnimator iconAnimator) {
        this.host = iconAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.host.view.refresh();
    }
}
