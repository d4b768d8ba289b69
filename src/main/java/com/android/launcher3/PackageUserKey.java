package com.android.launcher3;

import android.os.UserHandle;
import android.service.notification.StatusBarNotification;

import java.util.Objects;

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

    /**
     * The app and profile that posted a notification.
     */
    public static PackageUserKey fromNotification(StatusBarNotification sbn) {
        return new PackageUserKey(sbn.getPackageName(), sbn.getUser());
    }

    @Override
    public boolean equals(Object obj) {
        // Same package and same profile both needed, so an app in the work profile and its
        // personal copy are separate keys. The user may be null; packageName may not.
        return obj instanceof PackageUserKey && ((PackageUserKey) obj).packageName.equals(packageName)
                && Objects.equals(((PackageUserKey) obj).user, user);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys land together in hash
        // maps.
        return Objects.hash(packageName, user);
    }
}
