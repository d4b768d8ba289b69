package com.android.launcher3;

import android.content.Intent;

/**
 * An app shortcut. The component is kept flattened so it survives the JSON form; the intent is
 * rebuilt from it.
 */
public class ShortcutInfo extends ItemInfo {
    public String componentName;
    // Built from componentName when the folders are read; not part of the stored JSON.
    public transient Intent intent;
}
