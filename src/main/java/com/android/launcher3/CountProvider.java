package com.android.launcher3;

/**
 * The number that a notification dot shows in text style.
 */
public interface CountProvider {
    /**
     * Shown as the dot's text in text style.
     */
    int getCount();
}
