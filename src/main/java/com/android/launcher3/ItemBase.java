package com.android.launcher3;

import android.content.ComponentName;
import android.os.UserHandle;

/**
 * A component of one user: what a widget or shortcut entry is listed under.
 */
public class ItemBase {
    /**
     * Both fields are final, so an entry's component and user never change after construction.
     */
    public final ComponentName componentName;
    public final UserHandle user;

    public ItemBase(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
    }
}
