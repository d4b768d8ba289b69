package com.android.launcher3;

import android.content.SharedPreferences;

import projekt.launcher.views.smartspace.SmartspaceView;

/**
 * Rebuilds At a glance when one of its settings changes.
 */
public final class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final SmartspaceView view;

    public PreferenceListener(SmartspaceView view) {
        this.view = view;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Nothing is rebuilt while At a glance is off. A null key, which the platform sends when
        // all preferences are cleared, is skipped too.
        if (!view.getSmartspaceEnabled() || key == null) {
            return;
        }
        // A switch on a null String throws NullPointerException, which the check above prevents.
        switch (key) {
            case "pref_smartspace_show_date":
            case "pref_smartspace_show_time":
            case "pref_smartspace_show_weather":
            case "pref_smartspace_show_events":
            case "pref_smartspace_color":
            case "pref_smartspace_color_toggle":
            case "pref_temperature_unit":
            case "pref_weather_owm_location":
            case "pref_weather_location_auto":
            case "pref_calendar_events_values":
                // The content is rebuilt first, so the update fills the views made for the new
                // settings.
                view.reinflateContent();
                view.updateSmartspace();
                // Any other key leaves At a glance untouched.
                break;
        }
    }
}
