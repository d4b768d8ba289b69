package com.android.launcher3;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether an app of the drawer is an instant app, which the user may install.
 */
public final class InstantAppChecker {
    private final PackageManager packageManager;

    private InstantAppChecker(Context context) {
        packageManager = context.getPackageManager();
    }

    public static InstantAppChecker newInstance(Context context) {
        return new InstantAppChecker(context);
    }

    public boolean isInstantApp(ComponentIntentFactory info) {
        // An item with no component counts as not instant. PackageManager.isInstantApp(String)
        // needs Android O or later.
        return info.getTargetComponent() != null
                && packageManager.isInstantApp(info.getTargetComponent().getPackageName());
    }
}
