package com.android.launcher3;

/**
 * Marker interface.
 */
public interface Tagged {
}
