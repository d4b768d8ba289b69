package com.android.launcher3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One of the launcher's databases (home screen items, icon cache, widget previews), created with
 * the tables its statements give.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final String[] createStatements;

    public DatabaseHelper(Context context, String name, String... createStatements) {
        // The version is fixed at 1. Raising it runs onUpgrade, which drops all data.
        super(context, name, null, 1);
        this.createStatements = createStatements;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : createStatements) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: an upgrade discards every table and starts empty.
        recreateTables(db);
    }

    /**
     * Drops every table and creates them empty again.
     */
    public void recreateTables(SQLiteDatabase db) {
        // Everything runs in one transaction, so a failure rolls back every dropped table.
        db.beginTransaction();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?"
                + " AND name NOT IN (?, ?)", new String[]{"table", "android_metadata", "sqlite_sequence"})) {
            while (c.moveToNext()) {
                // Quoted so that names with spaces or keywords still parse.
                db.execSQL("DROP TABLE IF EXISTS \"" + c.getString(0) + "\"");
            }
            // Recreates the tables in the same transaction, so the database is never left without
            // them.
            onCreate(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The icon cache's database.
     */
    public static final class IconDatabase extends DatabaseHelper {
        public IconDatabase(Context context) {
            // One row per component and profile.
            super(context, "app_icons.db", "CREATE TABLE icons (component TEXT, profileId INTEGER,"
                    + " label TEXT, iconPack TEXT, iconName TEXT, PRIMARY KEY (component, profileId))");
        }

        /**
         * Deletes every cached icon.
         */
        public void clearDatabase(SQLiteDatabase db) {
            // Deletes the rows only; the table itself stays.
            db.delete("icons", null, null);
        }
    }

    /**
     * A database's owner (the launcher provider, the icon cache, the widget preview cache).
     */
    public static final class Holder {
        public final DatabaseHelper dbHelper;

        public Holder(DatabaseHelper dbHelper) {
            this.dbHelper = dbHelper;
        }
    }

    /**
     * The launcher's databases: the home screen items, the icon cache and the widget previews.
     */
    public static final class Databases {
        public final DatabaseHelper launcherHelper;
        public final IconDatabase iconDatabase;
        public final DatabaseHelper widgetPreviewHelper;

        public Databases(Context context) {
            launcherHelper = new DatabaseHelper(context, "launcher.db",
                    "CREATE TABLE items (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                            + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, iconPack TEXT,"
                            + " iconName TEXT)");
            iconDatabase = new IconDatabase(context);
            widgetPreviewHelper = new DatabaseHelper(context, "widgetpreviews.db",
                    "CREATE TABLE previews (component TEXT, profileId INTEGER, size TEXT, preview BLOB,"
                            + " PRIMARY KEY (component, profileId, size))");
        }
    }
}
