package com.android.launcher3;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * The view that shows a workspace widget.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {

    public LauncherAppWidgetHostView(Context context) {
        super(context);
    }

    /**
     * Drops the selection the widget shows.
     */
    public void reset() {
        setSelected(false);
    }

    /**
     * True once the widget's restore is complete.
     */
    public boolean isRestored() {
        // A view without a widget tag counts as restored; a tagged one only when restoreStatus is
        // 0.
        return !(getTag() instanceof LauncherWidgetInfo) || ((LauncherWidgetInfo) getTag()).restoreStatus == 0;
    }
}
