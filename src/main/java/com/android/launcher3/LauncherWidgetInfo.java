package com.android.launcher3;

import android.content.ComponentName;

/**
 * A widget placed on the workspace.
 */
public class LauncherWidgetInfo extends ItemInfo {
    public ComponentName provider;
    public int appWidgetId;

    /**
     * The id the widget had before a restore; -1 when it was not restored.
     */
    public int restoreId = -1;

    /**
     * Restore state flags: 1 the widget still waits for its provider, 16 it still needs its
     * configuration screen; 0 once it is ready.
     */
    public int restoreStatus;

    public boolean hasFlag(int flag) {
        // True only when every bit of flag is set, e.g. restoreStatus 17 has both 1 and 16.
        return (restoreStatus & flag) == flag;
    }
}
