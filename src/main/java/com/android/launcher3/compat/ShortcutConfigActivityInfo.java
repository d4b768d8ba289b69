package com.android.launcher3.compat;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.os.UserHandle;

/**
 * An activity that creates a shortcut, as LauncherApps lists it.
 */
public class ShortcutConfigActivityInfo {
    private final LauncherActivityInfo info;

    /**
     * Every getter reads straight through to the wrapped info.
     */
    public ShortcutConfigActivityInfo(LauncherActivityInfo info) {
        this.info = info;
    }

    public ComponentName getComponent() {
        return info.getComponentName();
    }

    public UserHandle getUser() {
        return info.getUser();
    }

    public CharSequence getLabel() {
        return info.getLabel();
    }
}
