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

    /**
     * Reloads the packages that were loaded, in each profile (-1: all), so that changed settings
     * such as hidden apps take effect.
     */
    public void refresh(int flags) {
        List<LauncherActivityInfo> loaded = new ArrayList<>(apps);
        apps.clear();
        for (LauncherActivityInfo info : loaded) {
            String packageName = info.getComponentName().getPackageName();
            boolean reloaded = false;
            for (LauncherActivityInfo app : apps) {
                reloaded |= app.getComponentName().getPackageName().equals(packageName) && app.getUser().equals(info.getUser());
            }
            if (!reloaded) loadProfileApps(packageName, info.getUser());
        }
    }
}
