package com.android.launcher3;

/**
 * A widget placed on the workspace.
 */
public class LauncherWidgetInfo extends ItemInfo {
}
