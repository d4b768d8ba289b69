package com.android.launcher3;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;

import projekt.launcher.activities.ActionChooserActivity;
import projekt.launcher.activities.ActionHandlerActivity;

/**
 * The pick in the shortcut chooser's app list: returns a "custom_app" shortcut for that app.
 */
public final class AppSelectedListener implements DialogInterface.OnClickListener {
    private final PackageListAdapter adapter;
    private final ActionChooserActivity activity;

    public AppSelectedListener(PackageListAdapter adapter, ActionChooserActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row, so activityInfos must be in the same order as the dialog's
        // rows.
        LauncherActivityInfo info = adapter.activityInfos.get(which);
        // The shortcut keeps only the package name, not this exact activity. Its icon is the
        // launcher's own, not the picked app's.
        activity.setShortcutResult(
                ActionHandlerActivity.companion.createIntent("custom_app",
                        info.getApplicationInfo().packageName),
                info.getLabel().toString(),
                Intent.ShortcutIconResource.fromContext(activity, R.mipmap.ic_launcher));
    }
}
