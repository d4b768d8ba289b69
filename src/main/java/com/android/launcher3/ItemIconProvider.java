package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The icon that the chosen icon pack has for an item's component.
 */
public final class ItemIconProvider {
    private static ItemIconProvider instance;
    private final Context context;

    private ItemIconProvider(Context context) {
        this.context = context;
    }

    public static synchronized ItemIconProvider getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity, whichever
            // context the first caller passes.
            instance = new ItemIconProvider(context.getApplicationContext());
        }
        return instance;
    }

    public Drawable getIconDrawable(ItemInfoWithIcon info) {
        // An item with no component gets the default activity icon.
        return LauncherAppState.getInstance(context).getIconsHandler().getDrawableIconForPackage(info.getTargetComponent());
    }
}
