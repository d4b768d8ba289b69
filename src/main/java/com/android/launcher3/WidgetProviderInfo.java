package com.android.launcher3;

import android.appwidget.AppWidgetProviderInfo;

/**
 * A widget provider with the cells it spans on the grid.
 */
public class WidgetProviderInfo extends AppWidgetProviderInfo {
    /**
     * Both default to 1, a one-cell widget, until they are set.
     */
    public int spanX = 1;
    public int spanY = 1;
}
