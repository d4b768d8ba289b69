/*
 * Tears down a view's running animation state when run: any pending animation is finished and
 * dropped, the view's state is reset, and its animator set is cancelled and dropped before the
 * animating flag is cleared.
 */
package com.android.launcher3;

import android.animation.AnimatorSet;

public final class AnimationResetRunnable implements Runnable {
    public final AnimatedView target;

    public AnimationResetRunnable(AnimatedView target) {
        this.target = target;
    }

    @Override
    public final void run() {
        BaseAnimatedView view = this.target;
        // The pending animation is finished and unlinked before resetState runs, so the reset
        // starts from a view with no pending animation attached.
        PendingAnimation pending = view.pendingAnimation;
        if (pending != null) {
            pending.finish(false, 3);
            view.pendingAnimation = null;
        }
        view.resetState();
        AnimatorSet animatorSet = view.animatorSet;
        if (animatorSet != null) {
            // Nulling the set after cancel keeps a later run from cancelling the same set again.
            animatorSet.cancel();
            view.animatorSet = null;
        }
        view.isAnimating = false;
    }
}
