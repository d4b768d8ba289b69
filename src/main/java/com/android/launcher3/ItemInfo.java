package com.android.launcher3;

/**
 * Base of the launcher's item model.
 */
public class ItemInfo {
    public CharSequence title;
}
