package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app shortcut. The component is kept flattened so it survives the JSON form; the intent is
 * rebuilt from it.
 */
public class ShortcutInfo extends ItemInfoWithIcon {
    public String componentName;
    // Built from componentName when the folders are read; not part of the stored JSON.
    public transient Intent intent;

    /**
     * The chosen icon: its name in the icon pack, or a package name for the "Default" pack; both
     * empty keep the stored bitmap; null for none.
     */
    public String iconName;
    public String iconPackPackageName;

    /**
     * The title and icon that the shortcut came with, before the user's edits.
     */
    public CharSequence originalTitle;
    public transient Bitmap originalIcon;

    /**
     * A shortcut that stands for a drawer folder.
     */
    public boolean isDrawerFolder;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCustomIcon(String iconName, String iconPackPackageName) {
        this.iconName = iconName;
        this.iconPackPackageName = iconPackPackageName;
    }

    /**
     * A null icon restores the original one.
     */
    public void setIcon(Context context, Bitmap icon) {
        iconBitmap = icon != null ? icon : originalIcon;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
