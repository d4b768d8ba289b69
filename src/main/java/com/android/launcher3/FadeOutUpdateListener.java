package com.android.launcher3;

import android.animation.ValueAnimator;

/**
 * Sets the workspace's alpha to the animated value, for both the fade-out and the fade-in.
 */
public final class WorkspaceFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WorkspaceState state;

    public WorkspaceFadeUpdateListener(WorkspaceState state) {
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        state.workspace.setAlpha((Float) animation.getAnimatedValue());
    }
}
