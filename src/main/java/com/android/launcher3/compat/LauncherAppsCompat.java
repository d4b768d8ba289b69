package com.android.launcher3.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.List;

/**
 * Access to the platform's LauncherApps service.
 */
public class LauncherAppsCompat {
    private static LauncherAppsCompat instance;

    public final LauncherApps launcherApps;

    /**
     * Public, so instances can also be built outside getInstance.
     */
    public LauncherAppsCompat(Context context) {
        this.launcherApps = context.getSystemService(LauncherApps.class);
    }

    public static synchronized LauncherAppsCompat getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the shared instance from holding an activity.
            instance = new LauncherAppsCompat(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A null package lists the launchable activities of every package of that user.
     */
    public List<LauncherActivityInfo> getActivityList(String packageName, UserHandle user) {
        return launcherApps.getActivityList(packageName, user);
    }

    /**
     * The launcher activity of the intent's component for that user, or null.
     */
    public LauncherActivityInfo resolveActivity(Intent intent, UserHandle user) {
        // An intent without an explicit component never resolves.
        ComponentName component = intent == null ? null : intent.getComponent();
        if (component == null) return null;
        // Lists only the component's package and compares the full component name.
        for (LauncherActivityInfo info : getActivityList(component.getPackageName(), user)) {
            if (component.equals(info.getComponentName())) return info;
        }
        return null;
    }

    /**
     * Starts an app's main activity in the given user profile.
     */
    public void startActivityForProfile(ComponentName component, UserHandle user,
            Rect sourceBounds, Bundle opts) {
        launcherApps.startMainActivity(component, user, sourceBounds, opts);
    }
}
