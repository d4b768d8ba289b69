package com.android.launcher3;

import android.animation.ValueAnimator;

public final class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WorkspaceState state;
    public final Object launcher;

    public FadeOutUpdateListener(WorkspaceState state, Object launcher) {
        this.state = state;
        this.launcher = launcher;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        state.workspace.setAlpha((Float) animation.getAnimatedValue());
    }
}
