package com.android.launcher3;

import android.content.ComponentName;
import android.os.UserHandle;

import java.util.Objects;

/**
 * An app's activity in one user profile: the key of the launcher's per-app entries.
 */
public final class LauncherActivityInfoHolder {
    public final ComponentName componentName;
    public final UserHandle user;

    public LauncherActivityInfoHolder(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        // componentName must not be null; a null user matches only another null user.
        return o instanceof LauncherActivityInfoHolder && componentName.equals(((LauncherActivityInfoHolder) o).componentName)
                && Objects.equals(user, ((LauncherActivityInfoHolder) o).user);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, as a map key needs.
        return Objects.hash(componentName, user);
    }
}
