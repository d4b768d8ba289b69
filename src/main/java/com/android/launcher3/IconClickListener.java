package com.android.launcher3;

import android.view.View;

import java.util.List;

import projekt.launcher.activities.ChooseIconActivity;

/**
 * A tap on an icon of the picker: the pending item gets that icon (a pack icon by name, or in the
 * "Default" pack another app's icon by package) and the picker closes. Apps keep the choice in the
 * icon cache, shortcuts on the item itself; the launcher then shows it.
 */
public final class IconClickListener implements View.OnClickListener {
    public final ChooseIconActivity.IconAdapter adapter;
    public final ChooseIconActivity.IconViewHolder holder;
    public final List<String> icons;

    public IconClickListener(ChooseIconActivity.IconAdapter adapter, ChooseIconActivity.IconViewHolder holder, List<String> icons) {
        this.adapter = adapter;
        this.holder = holder;
        this.icons = icons;
    }

    @Override
    public void onClick(View view) {
        ChooseIconActivity activity = (ChooseIconActivity) view.getContext();
        String iconName = (String) view.getTag();
        // A cleared or unset pending item leaves info null; nothing is saved, but the picker still
        // closes.
        ItemInfo info = ChooseIconActivity.pendingItemInfo == null ? null : ChooseIconActivity.pendingItemInfo.get();
        if (iconName != null && info != null) {
            // A shortcut keeps the choice on the item itself. Any other item is stored in the icon
            // cache by component and user. An item with no component stores nothing.
            if (activity.appIsShortcut && info instanceof ShortcutInfo) {
                ((ShortcutInfo) info).iconName = iconName;
                ((ShortcutInfo) info).iconPackPackageName = activity.iconPackPackage;
            } else if (info.getTargetComponent() != null) {
                LauncherAppState.getInstance(activity).iconCache.setCustomIcon(info.getTargetComponent(), info.user, activity.iconPackPackage, iconName);
            }
            // This runs for shortcuts as well, so the package's icons are looked up again with the
            // new choice.
            if (info.getTargetComponent() != null) {
                LauncherAppState.getInstance(activity).iconCache.onPackageChanged(info.getTargetComponent().getPackageName(), info.user);
            }
        }
        // Runs on every tap, even with no tag or no pending item.
        activity.finish();
    }
}
