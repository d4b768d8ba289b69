package com.android.launcher3;

import android.widget.ImageView;

/**
 * The popup's first row: the item goes back to its own icon, which the icon view and the launcher
 * then show.
 */
public final class ApplyIconTask implements Runnable {
    public final IconEditHelper helper;
    public final ImageView iconView;
    public final ItemInfo info;
    public final boolean isShortcut;

    public ApplyIconTask(IconEditHelper helper, ImageView iconView, ItemInfo info, boolean isShortcut) {
        this.helper = helper;
        this.iconView = iconView;
        this.info = info;
        this.isShortcut = isShortcut;
    }

    @Override
    public void run() {
        LauncherAppState app = LauncherAppState.getInstance(helper.launcherContext);
        // A shortcut keeps its custom icon on itself, while an app's is kept in the icon cache by
        // component and user. An item with neither keeps its icon.
        if (isShortcut && info instanceof ShortcutInfo) {
            ((ShortcutInfo) info).setCustomIcon(null, null);
        } else if (info.getTargetComponent() != null) {
            app.iconCache.setCustomIcon(info.getTargetComponent(), info.user, null, null);
        }
        // Drawn only after the custom icon is cleared, so the view gets the default icon.
        iconView.setImageDrawable(app.model.getDrawable(info, false));
        if (info.getTargetComponent() != null) {
            // Reloads the package's icons so that other views drop the custom one too.
            app.iconCache.onPackageChanged(info.getTargetComponent().getPackageName(), info.user);
        }
    }
}
