package com.android.launcher3;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's apps, across user profiles.
 */
public class LauncherModel {
    private final LauncherApps launcherApps;

    private final List<LauncherActivityInfo> apps = new ArrayList<>();

    public final Context context;

    /**
     * The density that icons are loaded for.
     */
    public final int iconDpi;

    public LauncherModel(Context context) {
        this.context = context;
        launcherApps = context.getSystemService(LauncherApps.class);
        iconDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * An item's icon as the launcher shows it: from the icon provider, made live by the drawable
     * factory (clocks) for items that keep an icon bitmap.
     */
    public Drawable getDrawable(ItemInfo info, boolean flattenDrawable) {
        LauncherAppState app = LauncherAppState.getInstance(context);
        Drawable icon = app.iconProvider.getItemIcon(info, iconDpi, flattenDrawable);
        if (!(info instanceof ItemInfoWithIcon)) {
            return icon;
        }
        IconFactory factory = IconFactory.obtain(context);
        ((ItemInfoWithIcon) info).iconBitmap = factory.toBitmap(icon);
        factory.recycle();
        return app.drawableFactory.newIcon((ItemInfoWithIcon) info);
    }

    /**
     * Adds the launcher activities of one package in one user profile.
     */
    public void loadProfileApps(String packageName, UserHandle user) {
        apps.addAll(launcherApps.getActivityList(packageName, user));
    }
}
