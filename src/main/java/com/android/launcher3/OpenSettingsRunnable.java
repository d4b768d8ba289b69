package com.android.launcher3;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import projekt.launcher.views.AppInfoBottomSheet;

/**
 * Opens the system's App info page of the item's app and closes the sheet.
 */
public final class OpenSettingsRunnable implements Runnable {
    public final AppInfoBottomSheet sheet;
    public final ItemInfo info;

    public OpenSettingsRunnable(AppInfoBottomSheet sheet, ItemInfo info) {
        this.sheet = sheet;
        this.info = info;
    }

    @Override
    public void run() {
        // The package: URI names whose details page opens; the page starts in its own task.
        sheet.getContext().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", info.getTargetComponent().getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The sheet closes only after the start has been handed to the system.
        sheet.close(true);
    }
}
