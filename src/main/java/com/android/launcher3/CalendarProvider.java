package com.android.launcher3;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import projekt.launcher.App;

/**
 * The calendar events of the next day for At a glance, from the calendars chosen in the settings
 * (all calendars when none is chosen), the first to start first.
 */
public final class CalendarProvider {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context;

    /**
     * One event and the formats its times are shown in.
     */
    public static final class Event {
        public final String title;
        public final Date start;
        public final Date end;
        public final Context context;
        /**
         * SimpleDateFormat is not thread-safe, so each Event keeps its own instances.
         */
        public final SimpleDateFormat timeFormat12 = new SimpleDateFormat("h:mm a", Locale.getDefault());
        public final SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm", Locale.getDefault());

        public Event(Context context, String title, Date start, Date end) {
            this.context = context;
            this.title = title;
            this.start = start;
            this.end = end;
        }
    }

    public CalendarProvider(Context context) {
        this.context = context;
    }

    public List<Event> getEvents() {
        long now = System.currentTimeMillis();
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes the start and then the end of the window as path segments, so
        // events are looked up from now to now + DAY.
        ContentUris.appendId(uri, now);
        ContentUris.appendId(uri, now + DAY);
        Set<String> calendars = App.getPreferences().getStringSet("pref_calendar_events_values",
                Collections.emptySet());
        String selection = null;
        String[] selectionArgs = null;
        // An empty set means no filter, so the events of every calendar are returned.
        if (!calendars.isEmpty()) {
            selectionArgs = calendars.toArray(new String[0]);
            // One placeholder per name, e.g. three names give "?,?,?". The names go in as
            // arguments and are never spliced into the SQL.
            StringBuilder marks = new StringBuilder("?");
            for (int i = 1; i < selectionArgs.length; i++) {
                marks.append(",?");
            }
            selection = CalendarContract.Instances.CALENDAR_DISPLAY_NAME + " IN (" + marks + ")";
        }
        List<Event> events = new ArrayList<>();
        // Without calendar permission this query throws SecurityException to the caller.
        try (Cursor cursor = context.getContentResolver().query(uri.build(),
                new String[]{CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN,
                        CalendarContract.Instances.END},
                selection, selectionArgs, CalendarContract.Instances.BEGIN + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                events.add(new Event(context, cursor.getString(0), new Date(cursor.getLong(1)),
                        new Date(cursor.getLong(2))));
            }
        }
        return events;
    }

    /**
     * The title of the next event.
     */
    public String getTitle() {
        // Call only when getEvents() is not empty; with no events get(0) throws. Each call queries
        // the provider again.
        return getEvents().get(0).title;
    }

    public Resources getResources() {
        return context.getResources();
    }
}
