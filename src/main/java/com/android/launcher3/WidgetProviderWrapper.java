package com.android.launcher3;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

/**
 * A widget provider that a widget of the workspace is bound to.
 */
public final class WidgetProviderWrapper {
    public final WidgetProviderInfo widgetInfo;

    public WidgetProviderWrapper(WidgetProviderInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    /**
     * Asks the user to allow binding the widget id to this provider; the result comes back with
     * the request code.
     */
    public void bind(Launcher launcher, int appWidgetId, ItemInfo info, int requestCode) {
        // info.user is sent as the provider's profile, so the item and the provider must belong to
        // the same user. The dialog's answer returns with requestCode.
        launcher.startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, widgetInfo.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, info.user), requestCode);
    }
}
