/*
 * Reacts to the automatic-location toggle. When the user turns it on, a Dexter fine-location check
 * starts and LocationPermissionListener handles its result; every other change updates the radio
 * pair and the city field directly.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import android.Manifest;
import android.widget.CompoundButton;

import com.karumi.dexter.Dexter;

import projekt.launcher.fragments.layout.widgets.Smartspace;

public final class LocationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Smartspace smartspace;
    public final WeatherSettingsView settingsView;

    public LocationToggleListener(Smartspace smartspace, WeatherSettingsView settingsView) {
        this.smartspace = smartspace;
        this.settingsView = settingsView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intrinsics.checkNotNullParameter(buttonView, "button");

        // isPressed is false for changes made through setChecked in code, so only a user's tap
        // starts a permission check; changes made in code fall to the else branch.
        if (isChecked && buttonView.isPressed()) {
            LocationPermissionListener listener = new LocationPermissionListener(settingsView, smartspace);
            Dexter.withContext(smartspace.requireContext())
                    .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .withListener(listener)
                    .check();
        } else {
            // Auto on means manual off with the city field disabled, and auto off means the
            // reverse.
            settingsView.radioAuto.setChecked(isChecked);
            settingsView.radioManual.setChecked(!isChecked);
            settingsView.manualCityName.setEnabled(!isChecked);
        }
    }
}
