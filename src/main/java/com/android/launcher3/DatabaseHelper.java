package com.android.launcher3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One of the launcher's databases (home screen items, icon cache, widget previews), created with
 * the tables its statements give.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private final String[] createStatements;

    public DatabaseHelper(Context context, String name, String... createStatements) {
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
        recreateTables(db);
    }

    /**
     * Drops every table and creates them empty again.
     */
    public void recreateTables(SQLiteDatabase db) {
        db.beginTransaction();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            while (c.moveToNext()) {
                db.execSQL("DROP TABLE IF EXISTS \"" + c.getString(0) + "\"");
            }
            onCreate(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
