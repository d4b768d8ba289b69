package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import projekt.launcher.App;

/**
 * The icons that the user chose for apps, by component: an icon-pack icon (pack and icon name) or
 * another app's icon (the "Default" pack and that app's package). Kept across starts.
 */
public class IconCache {
    public static class CacheEntry {
        /**
         * True when the user chose an icon for the app.
         */
        public boolean contentValid;
        public String iconPackPackageName;
        public String packageName;
        public Bitmap bitmap;
        public Boolean isDefault;
        public CharSequence title;

        /**
         * Set on entries of the app as installed, not edited by the user.
         */
        public boolean isInstalled;

        /**
         * The app's own icon; with the user's title, its label badged for the user profile.
         */
        public Bitmap entry;
        public CharSequence badgedLabel;
    }

    private final Context context;
    private final SharedPreferences prefs;

    /**
     * The icon cache's database.
     */
    public DatabaseHelper.Holder iconDbHolder;

    public IconCache(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("icon_cache", Context.MODE_PRIVATE);
    }

    /**
     * The chosen icon of the activity's app, or null when it has none.
     */
    public CacheEntry getEntry(LauncherActivityInfo info) {
        return info == null ? null : getEntry(info.getComponentName());
    }

    public CacheEntry getEntry(ComponentName component) {
        String key = component.flattenToString();
        if (!prefs.contains(key + ":pack")) return null;
        CacheEntry entry = new CacheEntry();
        entry.contentValid = true;
        entry.isDefault = false;
        entry.iconPackPackageName = prefs.getString(key + ":pack", "");
        entry.packageName = prefs.getString(key + ":icon", "");
        return entry;
    }

    /**
     * Stores the icon chosen for an app; a null pack drops the choice.
     */
    public void setCustomIcon(ComponentName component, String iconPackPackageName, String iconName) {
        String key = component.flattenToString();
        SharedPreferences.Editor editor = prefs.edit();
        if (iconPackPackageName == null) editor.remove(key + ":pack").remove(key + ":icon");
        else editor.putString(key + ":pack", iconPackPackageName).putString(key + ":icon", iconName);
        editor.apply();
    }

    /**
     * Drops the choices for the package's components that it no longer has.
     */
    public void onPackageChanged(String packageName, UserHandle user) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            ComponentName component = ComponentName.unflattenFromString(key.substring(0, key.lastIndexOf(':')));
            if (component.getPackageName().equals(packageName) && com.android.launcher3.compat.LauncherAppsCompat
                    .getInstance(context).resolveActivity(ComponentIntentFactory.createIntent(component), user) == null) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Writes the stored choices out now.
     */
    public void flush(int unused) {
        prefs.edit().commit();
    }

    /**
     * The activity's own icon, or the system's default one when the activity is gone.
     */
    public Drawable getIcon(ComponentName component) {
        try {
            return context.getPackageManager().getActivityIcon(component);
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageManager().getDefaultActivityIcon();
        }
    }

    /**
     * The drawable as a launcher icon bitmap, as {@link IconFactory#toBitmap(Drawable)} draws it.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        return IconFactory.obtain(App.instance).toBitmap(drawable);
    }

    /**
     * The icon of an app that has none: the system's default activity icon.
     */
    public CacheEntry getDefaultIcon(UserHandle user) {
        CacheEntry entry = new CacheEntry();
        IconFactory factory = IconFactory.obtain(context);
        entry.bitmap = factory.toBitmap(context.getPackageManager().getDefaultActivityIcon());
        factory.recycle();
        return entry;
    }
}
