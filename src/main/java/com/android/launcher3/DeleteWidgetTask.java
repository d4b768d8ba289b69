/*
 * Releases a widget's app widget id on a background thread by handing its id to the host's
 * deleteAppWidgetId.
 */
package com.android.launcher3;

import android.os.AsyncTask;

/**
 * Task to delete an app widget id.
 */
public class DeleteWidgetTask extends AsyncTask<Void, Void, Void> {
    public final LauncherWidgetInfo widgetInfo;
    public final WidgetHost host;

    public DeleteWidgetTask(LauncherContext dragController, WidgetHost host,
            LauncherWidgetInfo widgetInfo) {
        this.host = host;
        this.widgetInfo = widgetInfo;
    }

    @Override
    public Void doInBackground(Void[] voids) {
        // Runs off the main thread, and the task's result is always null.
        host.deleteAppWidgetId(widgetInfo.appWidgetId);
        return null;
    }
}
