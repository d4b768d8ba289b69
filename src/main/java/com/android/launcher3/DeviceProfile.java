package com.android.launcher3;

import android.content.Context;

/**
 * The launcher's measurements for the current configuration.
 */
public class DeviceProfile {
    private final boolean isTablet;

    public DeviceProfile(Context context) {
        isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * True when the smallest screen width is at least 600 dp.
     */
    public boolean isTablet() {
        return isTablet;
    }
}
