package com.android.launcher3.compat;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.UserHandle;

import com.android.launcher3.WidgetProviderInfo;

/**
 * The installed widget providers.
 */
public final class AppWidgetManagerCompat {
    private final AppWidgetManager appWidgetManager;

    private AppWidgetManagerCompat(Context context) {
        appWidgetManager = AppWidgetManager.getInstance(context);
    }

    /**
     * Each call makes a new wrapper. None is cached.
     */
    public static AppWidgetManagerCompat getInstance(Context context) {
        return new AppWidgetManagerCompat(context);
    }

    /**
     * The provider of the component in the user profile, or null when none is installed.
     */
    public WidgetProviderInfo findProvider(ComponentName provider, UserHandle user) {
        // The first provider of the profile that matches the component wins.
        for (AppWidgetProviderInfo info : appWidgetManager.getInstalledProvidersForProfile(user)) {
            if (info.provider.equals(provider)) {
                // Only the provider and its configure activity are copied.
                WidgetProviderInfo holder = new WidgetProviderInfo();
                holder.provider = info.provider;
                holder.configure = info.configure;
                return holder;
            }
        }
        return null;
    }
}
