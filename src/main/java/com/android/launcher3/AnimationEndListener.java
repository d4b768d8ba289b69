/*
 * Clears the animating flag on the owner's controller when an animation ends; the Android animator
 * calls onAnimationEnd after a cancel too.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener extends AnimatorListenerAdapter {
    public final AnimationHost owner;

    public AnimationEndListener(AnimationHost owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        owner.controller.setAnimating(false);
    }
}
