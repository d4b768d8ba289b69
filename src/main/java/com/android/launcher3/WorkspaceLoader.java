package com.android.launcher3;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.LayoutInflater;

import com.android.launcher3.compat.LauncherAppsCompat;

import java.net.URISyntaxException;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Loads the items of the home-screen database (launcher.db) onto the workspace pages and the
 * dock, on the grid that the grid page stores. After a layout import was chosen, the load first
 * copies that launcher's home-screen items into the database.
 */
public final class WorkspaceLoader {
    private static final long CONTAINER_DESKTOP = -100L;
    private static final long CONTAINER_HOTSEAT = -101L;

    private WorkspaceLoader() {
    }

    public static void load(Launcher launcher) {
        launcher.workspaceLoading = true;
        LauncherAppState app = LauncherAppState.getInstance(launcher);
        SQLiteDatabase db = app.provider.dbHelper.getWritableDatabase();
        importLayout(launcher, db);

        LauncherPrefs prefs = App.getLauncherPrefs();
        int columns = prefs.getDesktopColumns(app.getInvariantDeviceProfile().numColumns);
        int rows = prefs.getDesktopRows(app.getInvariantDeviceProfile().numRows);
        launcher.hotseat.setGridSize(prefs.sharedPrefs.getInt("pref_hotseat_columns", columns), 1);
        boolean safeMode = launcher.getPackageManager().isSafeMode();
        try (Cursor c = db.rawQuery("SELECT title, intent, container, screen, cellX, cellY FROM items", null)) {
            while (c.moveToNext()) {
                ShortcutInfo item = new ShortcutInfo();
                try {
                    item.intent = c.isNull(1) ? null : Intent.parseUri(c.getString(1), 0);
                } catch (URISyntaxException e) {
                    item.intent = null;
                }
                if (item.intent == null) {
                    continue;
                }
                item.container = c.getLong(2);
                LauncherActivityInfo info = LauncherAppsCompat.getInstance(launcher).resolveActivity(item.intent, item.user);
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
                icon.applyLauncherItem(item);
                if (item.container == CONTAINER_HOTSEAT) {
                    launcher.hotseat.addItem(icon, c.getInt(4), 0);
                } else {
                    CellLayout page = launcher.workspace.getPage(c.getInt(3));
                    page.setGridSize(columns, rows);
                    page.addItem(icon, c.getInt(4), c.getInt(5));
                }
            }
        }
        launcher.workspaceLoading = false;
    }

    /**
     * Copies the desktop and dock items of the launcher chosen for import (its favorites
     * provider) into the database, then clears the choice.
     */
    private static void importLayout(Launcher launcher, SQLiteDatabase db) {
        SharedPreferences devicePrefs = LauncherUtilities.getDevicePrefs(launcher);
        String source = devicePrefs.getString("data_import_src_pkg", null);
        if (source == null) {
            return;
        }
        Uri favorites = Uri.parse("content://" + source + ".settings/favorites");
        try (Cursor c = launcher.getContentResolver().query(favorites, null, null, null, null)) {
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
                db.insert("items", null, values);
            }
        } catch (RuntimeException e) {
            // A launcher that publishes no readable favorites leaves the home screen empty.
        }
        devicePrefs.edit().remove("data_import_src_pkg").apply();
    }
}
