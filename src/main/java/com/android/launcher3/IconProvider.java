package com.android.launcher3;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

import com.android.launcher3.compat.LauncherAppsCompat;

/**
 * Gives the launcher the icons of its items; the class named by icon_provider_class replaces it.
 */
public class IconProvider {
    private final Context context;

    public IconProvider(Context context) {
        this.context = context;
    }

    public Drawable getFullResIcon(LauncherActivityInfo info, int iconDpi, boolean flattenDrawable) {
        // A null activity gives a null icon.
        return info == null ? null : info.getIcon(iconDpi);
    }

    /**
     * The activity's icon as the launcher shows it ({@link #getFullResIcon}).
     */
    public Drawable getIcon(LauncherActivityInfo info, int iconDpi, boolean flattenDrawable) {
        return getFullResIcon(info, iconDpi, flattenDrawable);
    }

    public Drawable getItemIcon(ItemInfo info, int iconDpi, boolean flattenDrawable) {
        // The item's intent is resolved to an activity for the item's user; the icon then comes
        // from getFullResIcon.
        return getFullResIcon(LauncherAppsCompat.getInstance(context).resolveActivity(info.getIntent(), info.user),
                iconDpi, flattenDrawable);
    }
}
