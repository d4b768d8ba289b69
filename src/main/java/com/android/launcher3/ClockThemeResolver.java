package com.android.launcher3;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;

/**
 * The scale that gives an icon the size of the launcher's other icons: adaptive icons draw their
 * layers beyond the visible shape, so they are shrunk by that margin; other icons fill their bounds.
 */
public final class ClockThemeResolver {
    private static ClockThemeResolver instance;

    /**
     * The same instance serves every caller, whatever context is passed.
     */
    public static synchronized ClockThemeResolver getInstance(Context context) {
        if (instance == null) {
            instance = new ClockThemeResolver();
        }
        return instance;
    }

    public float getScale(Drawable drawable, RectF outBounds, Path outPath, boolean[] outMaskShape) {
        if (drawable instanceof AdaptiveIconDrawable) {
            // Layers extend by the inset fraction on each side, so they span 1 + 2 × fraction.
            // With 0.25 that is 1 / 1.5 ≈ 0.667.
            return 1f / (1f + 2f * AdaptiveIconDrawable.getExtraInsetFraction());
        }
        return 1f;
    }
}
