/*
 * Builds the list of launcher activities, excluding this app's own, and posts it in a
 * ShowAppsRunnable to the activity's mainHandler, which shows it.
 */
package com.android.launcher3;

import android.content.pm.LauncherActivityInfo;

import java.util.List;

import projekt.launcher.activities.ActionChooserActivity;

public final class AppListLoader implements Runnable {
    public final ActionChooserActivity activity;

    public AppListLoader(ActionChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List<LauncherActivityInfo> items = LauncherUtilities.getLauncherActivityListExcludingSelf(activity);
        activity.mainHandler.post(new ShowAppsRunnable(activity, items));
    }
}
