package com.android.launcher3;

import android.content.Context;

/**
 * The launcher's accent colour, cached.
 */
public final class ConfigColor {
    /**
     * Null until refresh is first called.
     */
    public Integer cache;

    public void refresh(Context context) {
        cache = ThemeUtils.getAccentColor(context);
    }
}
