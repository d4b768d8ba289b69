package com.android.launcher3;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A folder of shortcuts.
 */
public class FolderInfo extends ItemInfo {
    /**
     * Starts empty, never null, so a new folder can be looped over without a check.
     */
    public ArrayList<ShortcutInfo> contents = new ArrayList<>();

    /**
     * The icon that the user chose for the folder; null draws its contents' preview.
     */
    public transient Bitmap folderIcon;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFolderIcon(Bitmap icon) {
        folderIcon = icon;
    }
}
