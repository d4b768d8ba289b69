/*
 * Shows the loaded app list once it reaches the handler: closes the loading dialog, then builds a
 * PackageListAdapter with an AppSelectedListener into a non-cancelable dialog.
 */
package com.android.launcher3;

import android.app.ProgressDialog;
import android.content.pm.LauncherActivityInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import projekt.launcher.activities.ActionChooserActivity;

public final class ShowAppsRunnable implements Runnable {
    public final ActionChooserActivity activity;
    public final List<LauncherActivityInfo> items;

    public ShowAppsRunnable(ActionChooserActivity activity, List<LauncherActivityInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        // Throws if items is null, before any UI work.
        Intrinsics.checkNotNullParameter(items, "items");
        // The activity can be destroyed before this posted task runs, and showing a dialog on it
        // then would fail, so nothing is done.
        if (!activity.isDestroyed()) {
            ProgressDialog temp = activity.loadingDialog;
            if (temp != null) temp.dismiss();
            PackageListAdapter adapter = new PackageListAdapter(activity, items, null, false);
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            AppSelectedListener obj = new AppSelectedListener(adapter, activity);
            builder.setAdapter(adapter, obj);
            builder.setCancelable(false);
            builder.show();
        }
    }
}
