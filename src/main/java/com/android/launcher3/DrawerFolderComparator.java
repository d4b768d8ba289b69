package com.android.launcher3;

import java.util.Comparator;

import projekt.launcher.providers.DrawerFolderInfo;

/**
 * Orders drawer tabs by their ID, ascending.
 */
public final class DrawerFolderComparator {
    /**
     * Integer.compare can't overflow, as a subtraction of extreme IDs could.
     */
    public static final Comparator<DrawerFolderInfo> COMPARATOR =
            (lhs, rhs) -> Integer.compare(lhs.tabId, rhs.tabId);
}
