package com.android.launcher3;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.folder.FolderIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher's apps, across user profiles.
 */
public class LauncherModel {
    public final LauncherAppsCompat launcherApps;

    /**
     * The entries of the apps whose title the user edits, by activity and user; the titles are
     * stored in the icon cache.
     */
    public final Map<LauncherActivityInfoHolder, IconCache.CacheEntry> cache = new HashMap<>();

    /**
     * getApps hands out this same list, which Launcher.onCreate clears.
     */
    private final List<LauncherActivityInfo> apps = new ArrayList<>();

    public final Context context;

    /**
     * The launcher's databases, and the widget preview cache's one.
     */
    public DatabaseHelper.Databases databaseHelper;
    public DatabaseHelper.Holder widgetPreviewCache;

    /**
     * The density that icons are loaded for.
     */
    public final int iconDpi;

    public LauncherModel(Context context) {
        this.context = context;
        launcherApps = LauncherAppsCompat.getInstance(context);
        // Fixed at creation; a later density change does not update it.
        iconDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public IconProvider getIconProvider() {
        return LauncherAppState.getInstance(context).iconProvider;
    }

    /**
     * Reloads the launcher activities of the package.
     */
    public void updatePackage(String packageName, UserHandle user) {
        loadProfileApps(packageName, user);
    }

    public void updateCache(Object unused, IconCache.CacheEntry entry, LauncherActivityInfoHolder key) {
        cache.put(key, entry);
        // Written through to the icon cache too, so the map and the stored title agree.
        LauncherAppState.getInstance(context).iconCache.setTitle(key.componentName, key.user, entry.title);
    }

    /**
     * Drops the user's titles and icons of the package's apps.
     */
    public void resetIcon(String packageName, UserHandle user) {
        // Only this package in this user loses its entries; other profiles keep theirs.
        cache.keySet().removeIf(key -> key.componentName.getPackageName().equals(packageName) && key.user.equals(user));
        IconCache iconCache = LauncherAppState.getInstance(context).iconCache;
        // Resets icon and title of each activity the package lists now in this user.
        for (LauncherActivityInfo info : launcherApps.getActivityList(packageName, user)) {
            iconCache.setCustomIcon(info.getComponentName(), user, null, null);
            iconCache.setTitle(info.getComponentName(), user, null);
        }
    }

    /**
     * Shows a folder's new title on its icon in the launcher.
     */
    public void onTitleChanged(FolderInfo info) {
        Launcher launcher = LauncherAppState.getInstance(context).launcher;
        // With no running launcher, or no view tagged with this folder, nothing is updated.
        View icon = launcher == null ? null : launcher.getDragLayer().findViewWithTag(info);
        if (icon instanceof FolderIcon && ((FolderIcon) icon).mFolderName instanceof TextView) {
            ((TextView) ((FolderIcon) icon).mFolderName).setText(info.title);
        }
    }

    /**
     * An item's icon as the launcher shows it: from the icon provider, made live by the drawable
     * factory (clocks) for items that keep an icon bitmap.
     */
    public Drawable getDrawable(ItemInfo info, boolean flattenDrawable) {
        LauncherAppState app = LauncherAppState.getInstance(context);
        Drawable icon = app.iconProvider.getItemIcon(info, iconDpi, flattenDrawable);
        // Items that keep no icon bitmap get the provider's drawable as it is.
        if (!(info instanceof ItemInfoWithIcon)) {
            return icon;
        }
        IconFactory factory = IconFactory.obtain(context);
        ((ItemInfoWithIcon) info).iconBitmap = factory.toBitmap(icon);
        // The factory is given back at once; the bitmap is already stored on the item.
        factory.recycle();
        return app.drawableFactory.newIcon((ItemInfoWithIcon) info);
    }

    /**
     * Lists the launcher activities of one package in one user profile, each once however often
     * the package is loaded.
     */
    public void loadProfileApps(String packageName, UserHandle user) {
        // Matched by package and user, so the same package in another profile stays listed.
        apps.removeIf(info -> info.getComponentName().getPackageName().equals(packageName) && info.getUser().equals(user));
        apps.addAll(launcherApps.getActivityList(packageName, user));
    }

    /**
     * The title that the drawer shows for an app: the one stored in the edit sheet, or its label.
     */
    public CharSequence getTitle(LauncherActivityInfo app) {
        IconCache.CacheEntry entry = LauncherAppState.getInstance(context).iconCache.getEntry(app);
        // A null title, like a missing entry, falls back to the label.
        return entry != null && entry.title != null ? entry.title : app.getLabel();
    }

    public List<LauncherActivityInfo> getApps() {
        return apps;
    }

    /**
     * Reloads the packages that were loaded, in each profile (-1: all), so that changed settings
     * such as hidden apps take effect.
     */
    public void refresh(int flags) {
        // Iterates a copy, as loadProfileApps removes and re-adds entries; a package with several
        // activities is reloaded once per activity.
        for (LauncherActivityInfo info : new ArrayList<>(apps)) {
            loadProfileApps(info.getComponentName().getPackageName(), info.getUser());
        }
    }
}
