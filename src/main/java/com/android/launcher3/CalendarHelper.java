package com.android.launcher3;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.HashSet;

/**
 * The names of the device's calendars; empty without the calendar permission.
 */
public final class CalendarHelper {
    public final Context context;

    public CalendarHelper(Context context) {
        this.context = context;
    }

    /**
     * Calendars with the same name appear once. Without calendar permission the query throws
     * SecurityException, which gives an empty set.
     */
    public HashSet<String> getListOfCalendars() {
        HashSet<String> names = new HashSet<>();
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars.CALENDAR_DISPLAY_NAME}, null, null, null)) {
            // A null cursor also gives an empty set.
            while (cursor != null && cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } catch (SecurityException ignored) {
        }
        return names;
    }
}
