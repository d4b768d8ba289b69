package com.android.launcher3;

import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;

/**
 * An adaptive icon that the launcher builds itself, from a background and a foreground layer.
 */
public class DynamicAdaptiveIconDrawable extends AdaptiveIconDrawable {
    /**
     * The platform class masks both layers to the device's icon shape.
     */
    public DynamicAdaptiveIconDrawable(Drawable background, Drawable foreground) {
        super(background, foreground);
    }
}
