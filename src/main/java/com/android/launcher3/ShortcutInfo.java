package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app shortcut. The component is kept flattened so it survives the JSON form; the intent is
 * rebuilt from it.
 */
public class ShortcutInfo extends ItemInfoWithIcon {
    /**
     * Stored as text, so it is part of the JSON, unlike the transient fields below.
     */
    public String componentName;
    /**
     * The item's row in the home-screen database; 0 for an item that has none.
     */
    public transient long id;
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

    /**
     * A shortcut that Sesame published; its intent is authorised with Sesame before it starts.
     */
    public transient boolean isSesameShortcut;

    /**
     * Why the item can't start now (1 safe mode, 16 or 32 the shortcut is unavailable), and the
     * message to show then; 0 while it can start.
     */
    public transient int runtimeStatusFlags;
    public transient CharSequence disabledMessage;

    /**
     * Install state: 4 the app's install session is running, 16 the app is still to be installed.
     */
    public transient int status;

    public boolean hasStatusFlag(int flag) {
        // True when any bit of flag is set. A mask of several flags matches if any one of them is
        // set.
        return (status & flag) != 0;
    }

    /**
     * The item stands for an app that is not installed yet.
     */
    public boolean hasPromiseIconUi() {
        // Either flag is enough: 4 (installing) or 16 (still to be installed).
        return hasStatusFlag(4 | 16);
    }

    @Override
    public boolean isDisabled() {
        // Any nonzero value disables the item, whatever its bits.
        return runtimeStatusFlags != 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCustomIcon(String iconName, String iconPackPackageName) {
        // Stores the pair as given. iconBitmap is not changed here.
        this.iconName = iconName;
        this.iconPackPackageName = iconPackPackageName;
    }

    /**
     * A null icon restores the original one.
     */
    public void setIcon(Context context, Bitmap icon) {
        // If there is no original icon, a null argument leaves iconBitmap null. context is not
        // used.
        iconBitmap = icon != null ? icon : originalIcon;
    }

    @Override
    public Intent getIntent() {
        // Null until something sets the field.
        return intent;
    }
}
