package com.android.launcher3;

/**
 * Which system bars the launcher hides: ENABLED hides both, DISABLED shows both.
 */
public enum ImmersiveMode {
    /**
     * Declaration order fixes ordinal() and the order of values().
     */
    ENABLED,
    HIDE_STATUS_BAR,
    HIDE_NAVIGATION_BAR,
    DISABLED
}
