/*
 * Reacts to the outcome of a Dexter storage permission request made from BackupResetActivity. A
 * grant starts BackupActivity through the activity's refreshLauncher and then reloads the backup
 * list. A permanent denial shows a dialog whose button opens the app's system settings page, while
 * an ordinary denial does nothing. When Dexter asks for a rationale, a dialog explains the need
 * and hands the PermissionToken to PermissionTokenClickListener, with code 0 to continue and code
 * 1 to cancel.
 */
package com.android.launcher3;

import android.content.Intent;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import projekt.launcher.R;
import projekt.launcher.activities.backupreset.BackupActivity;
import projekt.launcher.activities.backupreset.BackupResetActivity;

public final class BackupPermissionListener implements PermissionListener {
  public final BackupResetActivity activity;

  public BackupPermissionListener(BackupResetActivity backupResetActivity) {
    this.activity = backupResetActivity;
  }

  @Override
  public void onPermissionDenied(PermissionDeniedResponse response) {
    // Only a permanent denial gets a dialog, since the system will no longer prompt; the user is
    // sent to the settings screen instead.
    if (response.isPermanentlyDenied()) {
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
      builder.setTitle(R.string.permission_storage_required);
      builder.setMessage(R.string.permission_storage_profile_rationale);
      builder.setNeutralButton(android.R.string.ok,
              new OpenSettingsClickListener(activity))
          .show();
    }
  }

  @Override
  public void onPermissionGranted(PermissionGrantedResponse response) {
    activity.refreshLauncher.launch(new Intent(activity, BackupActivity.class), null);
    activity.loadBackupList();
  }

  @Override
  public void onPermissionRationaleShouldBeShown(PermissionRequest request,
      PermissionToken token) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
    builder.setTitle(R.string.permission_storage_required);
    builder.setMessage(R.string.permission_storage_profile_rationale);
    builder.setNeutralButton(R.string.ok, new PermissionTokenClickListener(0, token));
    builder.setNegativeButton(android.R.string.cancel,
        (new PermissionTokenClickListener(1, token))).show();
  }
}
