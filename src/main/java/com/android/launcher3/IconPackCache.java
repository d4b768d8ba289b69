package com.android.launcher3;

import android.content.Context;

/**
 * Made with the icon provider: finds the installed icon packs and reads the chosen one's appfilter
 * ahead of the first icon.
 */
public final class IconPackCache {
    public IconPackCache(Context context) {
        LauncherAppState app = LauncherAppState.getInstance(context);
        // The pack list is refreshed first. ensureLoaded() reads the appfilter only when the
        // chosen pack is not already held.
        app.iconsHandler.load();
        app.iconsHandler.ensureLoaded();
    }
}
