/*
 * Animator listener that puts the host's state manager into animating mode when an animation
 * starts; end and cancel keep the adapter's empty defaults.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class StartListener extends AnimatorListenerAdapter {

    public final AnimationHost host;

    public StartListener(AnimationHost host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        host.stateManager.setAnimating(true);
    }
}
