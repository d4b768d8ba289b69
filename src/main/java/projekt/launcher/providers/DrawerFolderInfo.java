package projekt.launcher.providers;

import com.android.launcher3.FolderInfo;

/**
 * A folder or tab of the app drawer, stored as JSON. A tabId of -1 means no ID has been assigned
 * yet.
 */
public class DrawerFolderInfo extends FolderInfo {
    /**
     * Check for -1 before using this as an ID; it marks one not yet assigned.
     */
    public int tabId = -1;
}
