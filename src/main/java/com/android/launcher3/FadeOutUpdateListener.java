package com.android.launcher3;

import android.animation.ValueAnimator;

/**
 * Sets the launcher's workspace alpha to the animated value of its fade-out.
 */
public class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WorkspaceState state;

    public FadeOutUpdateListener(WorkspaceState state, Object launcher) {
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce floats; an int animator would fail this cast.
        state.workspace.setAlpha((Float) animation.getAnimatedValue());
    }
}
