package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContentValues;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.os.UserManager;

import com.android.launcher3.compat.LauncherAppsCompat;

import projekt.launcher.App;

/**
 * The titles and icons that the user gave apps, by component and user: an icon-pack icon (pack and
 * icon name) or another app's icon (the "Default" pack and that app's package). Kept across starts
 * in the icon cache's database, app_icons.db.
 */
public class IconCache {
    /**
     * getEntry fills only title, contentValid, isDefault and the two icon names. getDefaultIcon
     * fills only bitmap.
     */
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

    /**
     * The icon cache's database: a row an app, with the title the user gave it (label) and the
     * icon chosen for it (iconPack, iconName).
     */
    public DatabaseHelper.Holder iconDbHolder;

    public IconCache(Context context) {
        this.context = context;
    }

    /**
     * The user's title and chosen icon of the activity, or null when it has neither.
     */
    public CacheEntry getEntry(LauncherActivityInfo info) {
        // A null activity gives null, the same as an app with no entry.
        return info == null ? null : getEntry(info.getComponentName(), info.getUser());
    }

    /**
     * As {@link #getEntry(LauncherActivityInfo)}; the entry is contentValid when an icon was chosen.
     */
    public CacheEntry getEntry(ComponentName component, UserHandle user) {
        try (Cursor c = iconDbHolder.dbHelper.getReadableDatabase().query("icons",
                new String[]{"label", "iconPack", "iconName"}, "component = ? AND profileId = ?",
                keyOf(component, user), null, null, null)) {
            // No row means the user gave the app neither a title nor an icon.
            if (!c.moveToFirst()) return null;
            CacheEntry entry = new CacheEntry();
            entry.title = c.getString(0);
            // Follows the iconPack column alone, so a row with only a title is not contentValid.
            entry.contentValid = !c.isNull(1);
            entry.isDefault = false;
            entry.iconPackPackageName = c.getString(1);
            // The iconName column lands here. For the "Default" pack it holds another app's
            // package.
            entry.packageName = c.getString(2);
            return entry;
        }
    }

    /**
     * Stores the icon chosen for an app; a null pack drops the choice.
     */
    public void setCustomIcon(ComponentName component, UserHandle user, String iconPackPackageName, String iconName) {
        ContentValues values = new ContentValues();
        values.put("iconPack", iconPackPackageName);
        // Without a pack, the icon name is cleared too, so no name outlives its pack.
        values.put("iconName", iconPackPackageName == null ? null : iconName);
        update(component, user, values);
    }

    /**
     * Stores the title the user gave an app; null drops it.
     */
    public void setTitle(ComponentName component, UserHandle user, CharSequence title) {
        ContentValues values = new ContentValues();
        // Stored as a plain string, so any styling in the title is lost.
        values.put("label", title == null ? null : title.toString());
        update(component, user, values);
    }

    private void update(ComponentName component, UserHandle user, ContentValues values) {
        SQLiteDatabase db = iconDbHolder.dbHelper.getWritableDatabase();
        String[] key = keyOf(component, user);
        // Update first and insert only when no row matched, so repeated calls don't add rows.
        if (db.update("icons", values, "component = ? AND profileId = ?", key) == 0) {
            values.put("component", key[0]);
            values.put("profileId", key[1]);
            db.insert("icons", null, values);
        }
        // An app with neither a title nor an icon of the user's keeps no row.
        db.delete("icons", "component = ? AND profileId = ? AND label IS NULL AND iconPack IS NULL", key);
    }

    private String[] keyOf(ComponentName component, UserHandle user) {
        // Profiles are keyed by serial number, which stays the same across reboots, unlike the
        // user handle's id.
        return new String[]{component.flattenToString(),
                String.valueOf(context.getSystemService(UserManager.class).getSerialNumberForUser(user))};
    }

    /**
     * Drops the entries of the package's components that it no longer has, then shows the
     * package's items in the launcher as they are now stored.
     */
    public void onPackageChanged(String packageName, UserHandle user) {
        SQLiteDatabase db = iconDbHolder.dbHelper.getWritableDatabase();
        try (Cursor c = db.query("icons", new String[]{"component"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                ComponentName component = ComponentName.unflattenFromString(c.getString(0));
                // Rows of every profile are scanned, but only the given user's row is deleted.
                if (component.getPackageName().equals(packageName) && LauncherAppsCompat.getInstance(context)
                        .resolveActivity(ComponentIntentFactory.createIntent(component), user) == null) {
                    db.delete("icons", "component = ? AND profileId = ?", keyOf(component, user));
                }
            }
        }
        // The stored entries change either way; the launcher's items are refreshed only when a
        // launcher exists.
        Launcher launcher = LauncherAppState.getInstance(context).launcher;
        if (launcher != null) {
            WorkspaceLoader.updatePackage(launcher, packageName, user);
        }
    }

    /**
     * Writes the database out to its file now; the next use opens it again.
     */
    public void flush(int unused) {
        // The next getReadableDatabase or getWritableDatabase call opens the database again.
        iconDbHolder.dbHelper.close();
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
        // Only bitmap is set; the title and the other fields stay null.
        entry.bitmap = factory.toBitmap(context.getPackageManager().getDefaultActivityIcon());
        factory.recycle();
        return entry;
    }
}
