package com.android.launcher3;

import android.widget.CompoundButton;

/**
 * The "manual" radio of the weather location dialog: keeps the two radios opposite and enables
 * the city field while manual is chosen.
 */
public final class ManualToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final WeatherSettingsView settingsView;

    public ManualToggleListener(WeatherSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking manual unchecks auto and the reverse, so one radio stays checked; the city
        // field follows manual.
        settingsView.radioAuto.setChecked(!isChecked);
        settingsView.manualCityName.setEnabled(isChecked);
    }
}
