/*
 * Holds either a view Animation or an Animator. Each constructor sets exactly one of the two
 * fields and leaves the other null.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.view.animation.Animation;

public class AnimationHolder {
  public final Animation animation;
  public final Animator animator;

  public AnimationHolder(Animation animation) {
    this.animation = animation;
    animator = null;
  }

  public AnimationHolder(Animator animator) {
    animation = null;
    this.animator = animator;
  }
}
