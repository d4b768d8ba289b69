package com.android.launcher3;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's apps, across user profiles.
 */
public class LauncherModel {
    private final LauncherApps launcherApps;

    private final List<LauncherActivityInfo> apps = new ArrayList<>();

    public LauncherModel(Context context) {
        launcherApps = context.getSystemService(LauncherApps.class);
    }

    /**
     * Adds the launcher activities of one package in one user profile.
     */
    public void loadProfileApps(String packageName, UserHandle user) {
        apps.addAll(launcherApps.getActivityList(packageName, user));
    }

    public List<LauncherActivityInfo> getApps() {
        return apps;
    }
}
