package com.android.launcher3;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.allapps.AllAppsContainerView;
import com.android.launcher3.compat.LauncherAppsCompat;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Loads the items of the home-screen database (launcher.db) onto the workspace pages and the
 * dock, on the grid that the grid page stores. After a layout import was chosen, the load first
 * copies that launcher's home-screen items into the database.
 */
public final class WorkspaceLoader {
    /**
     * Both the database and the imported launcher's favorites mark desktop and dock rows with
     * these values. The import keeps only these.
     */
    private static final long CONTAINER_DESKTOP = -100L;
    private static final long CONTAINER_HOTSEAT = -101L;

    private WorkspaceLoader() {
    }

    public static void load(Launcher launcher) {
        // Set for the whole load and cleared at its end.
        launcher.workspaceLoading = true;
        LauncherAppState app = LauncherAppState.getInstance(launcher);
        SQLiteDatabase db = app.provider.dbHelper.getWritableDatabase();
        // The import runs before the query, so imported rows load in this same pass.
        importLayout(launcher, db);

        LauncherPrefs prefs = App.getLauncherPrefs();
        // Uses the stored grid size, falling back to the device profile's grid.
        int columns = prefs.getDesktopColumns(app.getInvariantDeviceProfile().numColumns);
        int rows = prefs.getDesktopRows(app.getInvariantDeviceProfile().numRows);
        // The dock is one row. Its column count defaults to the desktop's.
        launcher.hotseat.setGridSize(prefs.sharedPrefs.getInt("pref_hotseat_columns", columns), 1);
        boolean safeMode = launcher.getPackageManager().isSafeMode();
        // The column indexes used below follow this select order: 0 title, 1 intent, 2 container,
        // 3 screen, 4 cellX, 5 cellY, 6 _id, 7 iconPack, 8 iconName.
        try (Cursor c = db.rawQuery("SELECT title, intent, container, screen, cellX, cellY, _id, iconPack, iconName FROM items", null)) {
            while (c.moveToNext()) {
                ShortcutInfo item = new ShortcutInfo();
                try {
                    // A row with no intent, or with one that fails to parse, is skipped.
                    item.intent = c.isNull(1) ? null : Intent.parseUri(c.getString(1), 0);
                } catch (URISyntaxException e) {
                    item.intent = null;
                }
                if (item.intent == null) {
                    continue;
                }
                item.container = c.getLong(2);
                item.id = c.getLong(6);
                LauncherActivityInfo info = LauncherAppsCompat.getInstance(launcher).resolveActivity(item.intent, item.user);
                // A row without a title takes the app's label. An app that doesn't resolve keeps
                // the stored value.
                item.title = c.isNull(0) && info != null ? info.getLabel() : c.getString(0);
                if (item.intent.getComponent() != null) {
                    item.componentName = item.intent.getComponent().flattenToString();
                }
                if (info == null) {
                    // The app is not installed (yet), e.g. after a restore on another device.
                    item.status = 16;
                } else if (safeMode && (info.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    item.runtimeStatusFlags = 1;
                }
                BubbleTextView icon = (BubbleTextView) LayoutInflater.from(launcher)
                        .inflate(R.layout.all_apps_icon, launcher.workspace, false);
                // Applied first so that iconBitmap holds the app's own icon before originalIcon
                // takes it.
                icon.applyLauncherItem(item);
                // The icon the item came with, which a reset in the edit sheet shows again.
                item.originalIcon = item.iconBitmap;
                // A chosen icon has a pack (column 7) and a name (column 8). The item is applied
                // again to show it.
                if (!c.isNull(7)) {
                    item.setCustomIcon(c.getString(8), c.getString(7));
                    icon.applyLauncherItem(item);
                }
                if (item.container == CONTAINER_HOTSEAT) {
                    // Dock items are placed by cellX only, in row 0. Their screen and cellY are
                    // not used.
                    launcher.hotseat.addItem(icon, c.getInt(4), 0);
                } else {
                    CellLayout page = launcher.workspace.getPage(c.getInt(3));
                    // Each page gets the stored grid before an item is added to it.
                    page.setGridSize(columns, rows);
                    page.addItem(icon, c.getInt(4), c.getInt(5));
                }
            }
        }
        launcher.workspaceLoading = false;
    }

    /**
     * Stores the title and chosen icon of the package's home-screen and dock items in their rows
     * and shows them again, then lists the drawer's apps anew. An empty title stands for the app's
     * label, which a row holds as no title.
     */
    public static void updatePackage(Launcher launcher, String packageName, UserHandle user) {
        SQLiteDatabase db = LauncherAppState.getInstance(launcher).provider.dbHelper.getWritableDatabase();
        // The dock first, then every workspace page.
        List<ViewGroup> containers = new ArrayList<>();
        containers.add(launcher.hotseat);
        for (int i = 0; i < launcher.workspace.getChildCount(); i++) {
            containers.add((ViewGroup) launcher.workspace.getChildAt(i));
        }
        for (ViewGroup container : containers) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (!(view instanceof BubbleTextView) || !(view.getTag() instanceof ShortcutInfo)) continue;
                ShortcutInfo item = (ShortcutInfo) view.getTag();
                ComponentName component = item.getTargetComponent();
                // Only this package's items in this user profile are updated.
                if (component == null || !component.getPackageName().equals(packageName) || !item.user.equals(user)) continue;
                LauncherActivityInfo info = LauncherAppsCompat.getInstance(launcher).resolveActivity(item.intent, user);
                // An app that no longer resolves counts as having an empty label.
                CharSequence label = info == null ? "" : info.getLabel();
                if (TextUtils.isEmpty(item.title)) {
                    item.title = label;
                }
                ContentValues values = new ContentValues();
                // A title equal to the label is stored as null, so the row follows later label
                // changes. With the label "Mail", the title "Mail" stores null and "Work mail"
                // stores "Work mail".
                values.put("title", TextUtils.equals(item.title, label) ? null : item.title.toString());
                values.put("iconPack", item.iconPackPackageName);
                values.put("iconName", item.iconName);
                db.update("items", values, "_id = ?", new String[]{String.valueOf(item.id)});
                ((BubbleTextView) view).applyLauncherItem(item);
            }
        }
        // Each drawer section is filtered again with its current query, so open searches keep
        // their text.
        for (AllAppsContainerView.AppsSection section : launcher.appsView.sections) {
            section.target.filter(section.target.query);
        }
    }

    /**
     * Copies the desktop and dock items of the launcher chosen for import (its favorites
     * provider) into the database, then clears the choice.
     */
    private static void importLayout(Launcher launcher, SQLiteDatabase db) {
        SharedPreferences devicePrefs = LauncherUtilities.getDevicePrefs(launcher);
        String source = devicePrefs.getString("data_import_src_pkg", null);
        // With no layout chosen, nothing is imported and the preference stays untouched.
        if (source == null) {
            return;
        }
        // The provider's authority is the chosen package name followed by ".settings".
        Uri favorites = Uri.parse("content://" + source + ".settings/favorites");
        try (Cursor c = launcher.getContentResolver().query(favorites, null, null, null, null)) {
            // A null cursor reads as no rows.
            while (c != null && c.moveToNext()) {
                long container = c.getLong(c.getColumnIndexOrThrow("container"));
                String intent = c.getString(c.getColumnIndexOrThrow("intent"));
                // Folder contents, widgets and other item kinds stay behind.
                if (intent == null || (container != CONTAINER_DESKTOP && container != CONTAINER_HOTSEAT)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("title", c.getString(c.getColumnIndexOrThrow("title")));
                values.put("intent", intent);
                values.put("container", container);
                for (String column : new String[]{"screen", "cellX", "cellY"}) {
                    values.put(column, c.getInt(c.getColumnIndexOrThrow(column)));
                }
                // Only the title, intent, container, screen and cell columns are copied.
                db.insert("items", null, values);
            }
        } catch (RuntimeException e) {
            // A launcher that publishes no readable favorites leaves the home screen empty.
        }
        // This line is reached after a failed read too, so each chosen import is tried once.
        devicePrefs.edit().remove("data_import_src_pkg").apply();
    }
}
