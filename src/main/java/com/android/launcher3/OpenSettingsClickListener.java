/*
 * Opens the system application-details settings screen for the host activity's own package when a
 * dialog button is pressed, ignoring which button it was; BackupPermissionListener attaches it to
 * the dialog shown after a permanent storage permission denial.
 */
package com.android.launcher3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import projekt.launcher.activities.backupreset.BackupResetActivity;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final BackupResetActivity activity;

    public OpenSettingsClickListener(BackupResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), (String) null);
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
