package com.android.launcher3;

/**
 * A widget whose configuration screen is open; it is placed when that screen returns.
 */
public final class PendingAddWidgetInfo extends LauncherWidgetInfo {
    public final WidgetProviderWrapper providerWrapper;

    public PendingAddWidgetInfo(int appWidgetId, int itemType, WidgetProviderWrapper providerWrapper) {
        this.appWidgetId = appWidgetId;
        this.itemType = itemType;
        this.providerWrapper = providerWrapper;
        // The provider is taken from the wrapper at creation; providerWrapper must not be null.
        provider = providerWrapper.widgetInfo.provider;
    }

    /**
     * Only title, container and user are copied; position and size are left as set.
     */
    public void copyFrom(ItemInfo info) {
        title = info.title;
        container = info.container;
        user = info.user;
    }
}
