/*
 * Handles the three Dexter outcomes of a fine-location request for weather settings and keeps the
 * auto and manual radio pair and the manual city field in step with the result. A grant selects
 * automatic location and locks the city field. A denial falls back to manual entry and, if the
 * denial is permanent, shows a dialog whose OK button opens the app's system settings page. When a
 * rationale is due, a dialog lets the user continue or cancel the pending request through the
 * token Dexter supplies.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.widgets.Smartspace;

public final class LocationPermissionListener implements PermissionListener {
    public final WeatherSettingsView settingsView;
    public final Smartspace smartspace;

    public LocationPermissionListener(WeatherSettingsView settingsView, Smartspace smartspace) {
        super();
        this.settingsView = settingsView;
        this.smartspace = smartspace;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // Throws at entry on a null response, matching Kotlin's non-null parameter contract.
        Intrinsics.checkNotNullParameter(response, "response");
        this.settingsView.radioAuto.setChecked(false);
        this.settingsView.radioManual.setChecked(true);
        this.settingsView.manualCityName.setEnabled(true);
        // After a permanent denial the system prompt is not shown again, so the settings screen is
        // the remaining way to grant access.
        if (response.isPermanentlyDenied()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this.smartspace.requireContext());
            builder.setTitle(R.string.permission_location_required);
            builder.setMessage(R.string.permission_location_weather_rationale);
            builder.setPositiveButton(android.R.string.ok, new OpenAppSettingsListener(this.smartspace)).show();
        }
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        this.settingsView.radioAuto.setChecked(true);
        this.settingsView.radioManual.setChecked(false);
        this.settingsView.manualCityName.setEnabled(false);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(token, "token");
        AlertDialogBuilder builder = new AlertDialogBuilder(this.smartspace.requireContext());
        builder.setTitle(R.string.permission_location_required);
        builder.setMessage(R.string.permission_location_weather_rationale);
        // Both buttons get their own listener holding the same token, with action 0 to continue
        // the request or 1 to cancel it.
        builder.setPositiveButton(android.R.string.ok, new PermissionDialogClickListener(0, token));
        builder.setNegativeButton(android.R.string.cancel, new PermissionDialogClickListener(1, token)).show();
    }
}
