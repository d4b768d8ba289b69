package com.android.launcher3;

import android.os.UserHandle;

/**
 * A package in one user profile.
 */
public final class PackageUserKey {
    public final String packageName;
    public final UserHandle user;

    public PackageUserKey(String packageName, UserHandle user) {
        this.packageName = packageName;
        this.user = user;
    }
}
