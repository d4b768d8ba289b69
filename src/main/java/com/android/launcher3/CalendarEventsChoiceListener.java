/*
 * Handles each checkbox toggle in a multi-choice dialog of calendar event values. It adds or
 * removes the tapped value in the caller's set, then writes the whole set to the launcher's shared
 * preferences. The `which` index must line up with the values array.
 */
package com.android.launcher3;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Set;

import projekt.launcher.App;

public final class CalendarEventsChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final Set<String> selectedValues;
    public final String[] values;

    public CalendarEventsChoiceListener(Set<String> set, String[] values) {
        this.selectedValues = set;
        this.values = values;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        LauncherPrefs preferences;
        if (isChecked) {
            // Set semantics make a repeated add or remove of the same value a no-op.
            this.selectedValues.add(this.values[which]);
        } else {
            this.selectedValues.remove(this.values[which]);
        }
        preferences = App.getLauncherPrefs();
        SharedPreferences.Editor editor = preferences.sharedPrefs.edit();
        editor.putStringSet("pref_calendar_events_values", this.selectedValues);
        // commit writes to disk synchronously on the calling thread, so the stored set matches the
        // toggle as soon as the click returns.
        editor.commit();
    }
}
