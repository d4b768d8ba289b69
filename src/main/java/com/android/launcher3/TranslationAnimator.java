package com.android.launcher3;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * Moves the drawer's tabs in or out.
 */
public interface TranslationAnimator {
    /**
     * interpolator shapes the timing of the move toward target.
     */
    void animateTranslation(View view, int target, Interpolator interpolator);
}
