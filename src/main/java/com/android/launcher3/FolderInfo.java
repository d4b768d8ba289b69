package com.android.launcher3;

import java.util.ArrayList;

/**
 * A folder of shortcuts.
 */
public class FolderInfo extends ItemInfo {
    public ArrayList<ShortcutInfo> contents = new ArrayList<>();
}
