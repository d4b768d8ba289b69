package com.android.launcher3;

import android.content.ComponentName;

/**
 * Base of the launcher's item model.
 */
public class ItemInfo {
    public CharSequence title;

    /**
     * The component the item opens, or null.
     */
    public ComponentName getTargetComponent() {
        return null;
    }
}
