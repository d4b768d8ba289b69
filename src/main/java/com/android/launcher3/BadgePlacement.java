package com.android.launcher3;

/**
 * The corner of an icon where its notification dot sits.
 */
public enum BadgePlacement {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
