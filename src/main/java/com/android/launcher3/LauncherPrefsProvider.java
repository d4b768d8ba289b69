package com.android.launcher3;

import android.content.Context;

/**
 * The launcher settings that depend on the device rather than on the user.
 */
public final class LauncherPrefsProvider {
    private static final LauncherPrefsProvider INSTANCE = new LauncherPrefsProvider();

    public static LauncherPrefsProvider get(Context context) {
        // One shared instance, whatever context is passed.
        return INSTANCE;
    }

    /**
     * The wallpaper can be zoomed from Android 11.
     */
    public boolean isWallpaperZoomEnabled() {
        // Android 11 is API level 30, named R.
        return LauncherUtilities.sdkAtLeastR;
    }
}
