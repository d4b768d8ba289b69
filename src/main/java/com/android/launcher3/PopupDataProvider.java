package com.android.launcher3;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import java.util.List;

/**
 * What the popup of an app offers beside its system shortcuts: the app's widgets.
 */
public class PopupDataProvider {
    private final Context context;

    public PopupDataProvider(Context context) {
        this.context = context;
    }

    /**
     * The widgets of the package in the user profile, or null when it has none.
     */
    public List<AppWidgetProviderInfo> getWidgetsForPackageUser(PackageUserKey key) {
        // Asks the system for this package's widget providers in that profile only.
        List<AppWidgetProviderInfo> widgets = AppWidgetManager.getInstance(context)
                .getInstalledProvidersForPackage(key.packageName, key.user);
        // An empty list becomes null, so callers test for null, not for emptiness.
        return widgets.isEmpty() ? null : widgets;
    }
}
