/*
 * Dialog button handler that opens this app's details page in system settings, addressed by a
 * package URI built from the context's package name.
 */
package com.android.launcher3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import projekt.launcher.fragments.layout.widgets.Smartspace;

public final class OpenAppSettingsListener implements DialogInterface.OnClickListener{
    public final Smartspace smartspace;

    public OpenAppSettingsListener(Smartspace smartspace) {
        this.smartspace = smartspace;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", smartspace.requireContext().getPackageName(), null));
        // Started from the fragment, which must still be attached because requireContext throws
        // otherwise.
        smartspace.startActivity(intent);
    }
}
