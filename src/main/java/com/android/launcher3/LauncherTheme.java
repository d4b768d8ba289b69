package com.android.launcher3;

/**
 * The launcher theme picked in settings. The order matters: callers switch on the ordinal
 * (0 light, 1 dark, 2 black, 3 transparent).
 */
public enum LauncherTheme {
    /**
     * Add new themes only at the end, or callers' ordinals shift.
     */
    LIGHT,
    DARK,
    BLACK,
    TRANSPARENT
}
