/*
 * Saves a dialog's weather location settings when the dialog's button is clicked. The
 * auto-location flag goes to the app preferences and the manual city text goes to the launcher's
 * shared preferences. The linked preference row's summary is then refreshed to match. Both writes
 * finish before the summary changes.
 */
package com.android.launcher3;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.layout.widgets.Smartspace;

public final class WeatherLocationSaveListener implements DialogInterface.OnClickListener {
    public final WeatherSettingsView binding;
    public final Smartspace smartspace;
    public final Preference preference;

    public WeatherLocationSaveListener(WeatherSettingsView settingsView, Smartspace smartspace, Preference pref) {
        this.binding = settingsView;
        this.smartspace = smartspace;
        this.preference = pref;
    }

            @Override
            public final void onClick(DialogInterface dialog, int id) {
                boolean autoSelected = binding.radioAuto.isChecked();
                App.Companion companion = App.Companion;
                SharedPreferences.Editor editor = companion.getPrefs().edit();
                editor.putBoolean("pref_weather_location_auto", autoSelected);
                // commit() writes synchronously, so the flag is stored before the next write
                // begins.
                editor.commit();

                LauncherPrefs launcherPrefs = companion.getPrefsHolder();
                // The city text is saved whatever the radio choice, so it is written even when
                // auto location is selected.
                String cityName = binding.manualCityName.getText().toString();
                SharedPreferences.Editor cityEditor = launcherPrefs.sharedPrefs.edit();
                cityEditor.putString("pref_weather_owm_location", cityName);
                cityEditor.commit();

                // With auto checked, the summary shows the localized auto label. Otherwise it
                // shows the field's current text, so typing Paris with manual selected shows
                // Paris.
                String summary = autoSelected ?
                        smartspace.getString(R.string.smartspace_weather_location_auto) :
                        binding.manualCityName.getText().toString();
                preference.setSummary(summary);
            }
}
