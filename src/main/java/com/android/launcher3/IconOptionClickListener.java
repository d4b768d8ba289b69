/*
 * Handles a tap on a row of an icon-option popup for a launcher item. The popup always closes and
 * the edit sheet is hidden 350 ms later. Row 0 applies an icon on the icon view's thread. Any
 * other row opens ChooseIconActivity for the icon pack listed at that row.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.android.launcher3.compat.LauncherAppsCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import projekt.launcher.activities.ChooseIconActivity;
import projekt.launcher.views.EditBottomSheet;

public final class IconOptionClickListener implements AdapterView.OnItemClickListener {
    public final IconEditHelper helper;
    public final ListPopupWindow popupWindow;
    public final EditBottomSheet bottomSheet;
    public final ImageView iconView;
    public final ItemInfo itemInfo;
    public final boolean isShortcut;
    public final ComponentName componentName;
    /**
     * A raw Pair whose first element is cast to a List of icon-pack package strings and indexed by
     * the clicked row, so that list must line up with the popup rows.
     */
    public final Pair iconPacks;

    public IconOptionClickListener(IconEditHelper helper, ListPopupWindow popupWindow, EditBottomSheet bottomSheet, ImageView iconView, ItemInfo itemInfo, boolean isShortcut, ComponentName componentName, Pair iconPacks) {
        this.helper = helper;
        this.popupWindow = popupWindow;
        this.bottomSheet = bottomSheet;
        this.iconView = iconView;
        this.itemInfo = itemInfo;
        this.isShortcut = isShortcut;
        this.componentName = componentName;
        this.iconPacks = iconPacks;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ItemInfo info = this.itemInfo;
        Objects.requireNonNull(helper);
        popupWindow.dismiss();
        // new Handler() binds to the current thread's looper, so this click must arrive on a
        // thread that has one.
        new Handler().postDelayed(new HideSheetTask(bottomSheet), 350L);
        if (position == 0) {
            // The work is posted to the icon view's message queue, so it runs after this click
            // handler returns.
            iconView.post(new ApplyIconTask(helper, iconView, info, isShortcut));
        } else {
            // The item goes to the activity through a static weak reference rather than the
            // intent, so it stays reachable only while something else holds it.
            ChooseIconActivity.pendingItemInfo = new WeakReference<>(info);
            Intent intent = new Intent(helper.launcherContext, ChooseIconActivity.class);
            intent.putExtra("app_package", componentName.getPackageName());
            intent.putExtra("app_label", info.title);
            intent.putExtra("icon_pack_package", (String) ((List) iconPacks.first).get(position));
            intent.putExtra("app_is_shortcut", isShortcut);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only row 1 also sends the package of every launchable activity for the current user.
            // A package appears once per activity.
            if (position == 1) {
                ArrayList arrayList = new ArrayList<>();
                for (LauncherActivityInfo activityInfo : LauncherAppsCompat.getInstance(helper.launcherContext).getActivityList(null, android.os.Process.myUserHandle())) {
                    arrayList.add(activityInfo.getComponentName().getPackageName());
                }
                intent.putExtra("default_apps_infos", arrayList);
            }
            helper.launcherContext.startActivity(intent);
        }
    }
}
