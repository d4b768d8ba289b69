/*
 * A sortable item built either from widget provider info, with spans capped by the grid maximum,
 * or from a shortcut config activity, which gets a 1×1 span. compareTo orders items by user, then
 * by collated label, then by size, using a collator and user handle shared across all instances
 * and created on first use.
 */
package com.android.launcher3;

import android.content.pm.PackageManager;
import android.os.UserHandle;

import com.android.launcher3.compat.ShortcutConfigActivityInfo;

import java.text.Collator;

public class ShortcutItem extends ItemBase implements Comparable {
    public static Collator collator = null;
    public static UserHandle myUserHandle = null;
    public final String label;
    public final WidgetProviderInfo resolveInfo;
    public final ShortcutConfigActivityInfo shortcutConfigInfo;
    public final int spanX;
    public final int spanY;

    /**
     * Sets resolveInfo and leaves shortcutConfigInfo null. For example, a provider span of 4×3 on
     * a grid that allows at most 3×3 becomes 3×3.
     */
    public ShortcutItem(WidgetProviderInfo resolveInfoHolder, PackageManager packageManager, GridSizeSpec gridSizeSpec) {
        super(resolveInfoHolder.provider, resolveInfoHolder.getProfile());
        this.label = LauncherUtilities.trim(resolveInfoHolder.loadLabel(packageManager));
        this.resolveInfo = resolveInfoHolder;
        this.shortcutConfigInfo = null;
        this.spanX = Math.min(resolveInfoHolder.spanX, gridSizeSpec.maxSpanX);
        this.spanY = Math.min(resolveInfoHolder.spanY, gridSizeSpec.maxSpanY);
    }

    /**
     * Sets shortcutConfigInfo and leaves resolveInfo null. Both constructors dereference their
     * argument, so exactly one of the two fields is non-null.
     */
    public ShortcutItem(ShortcutConfigActivityInfo shortcutConfigActivityInfo) {
        super(shortcutConfigActivityInfo.getComponent(), shortcutConfigActivityInfo.getUser());
        this.label = LauncherUtilities.trim(shortcutConfigActivityInfo.getLabel());
        this.resolveInfo = null;
        this.shortcutConfigInfo = shortcutConfigActivityInfo;
        this.spanY = 1;
        this.spanX = 1;
    }

    @Override
    public int compareTo(Object obj) {
        ShortcutItem shortcutItem = (ShortcutItem) obj;
        // Both statics are set together on the first comparison, from the process's own user
        // handle and a collator for the default locale.
        if (myUserHandle == null) {
            myUserHandle = android.os.Process.myUserHandle();
            collator = Collator.getInstance();
        }
        boolean isMyUser = myUserHandle.equals(this.user);
        int result;
        // Items of the current user sort before items of other profiles.
        if (!isMyUser ^ (!myUserHandle.equals(shortcutItem.user))) {
            result = isMyUser ? -1 : 1;
        } else {
            result = collator.compare(this.label, shortcutItem.label);
            // Equal labels fall back to area, smaller first, then to spanY. For example, 2×2 (area
            // 4) sorts before 3×2 (area 6), and 4×1 sorts before 2×2 because both have area 4 and
            // spanY 1 is less than 2.
            if (result == 0) {
                int area = this.spanX * this.spanY;
                int otherArea = shortcutItem.spanX * shortcutItem.spanY;
                result = area == otherArea ? Integer.compare(this.spanY, shortcutItem.spanY) : Integer.compare(area, otherArea);
            }
        }
        return result;
    }
}
