package com.android.launcher3;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * The launcher's host of app widgets.
 */
public class LauncherAppWidgetHost extends AppWidgetHost {
    /**
     * The system keys this host's widgets by this id; widgets bound under another id are not
     * reached.
     */
    private static final int HOST_ID = 1024;

    public LauncherAppWidgetHost(Context context) {
        super(context, HOST_ID);
    }

    /**
     * Opens the configuration screen of the widget; its result comes back with the request code.
     */
    public void startConfigActivity(Activity activity, int appWidgetId, AppWidgetProviderInfo info, int requestCode) {
        // 0 passes no intent flags and null passes no activity options.
        startAppWidgetConfigureActivityForResult(activity, appWidgetId, 0, requestCode, null);
    }
}
