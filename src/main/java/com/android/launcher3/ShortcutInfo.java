package com.android.launcher3;

import android.content.Intent;

/**
 * An app shortcut. The component is kept flattened so it survives the JSON form; the intent is
 * rebuilt from it.
 */
public class ShortcutInfo extends ItemInfoWithIcon {
    public String componentName;
    public Intent intent;

    /**
     * The chosen icon: its name in the icon pack, or a package name for the "Default" pack; both
     * empty keep the stored bitmap; null for none.
     */
    public String iconName;
    public String iconPackPackageName;

    @Override
    public Intent getIntent() {
        return intent;
    }
}
