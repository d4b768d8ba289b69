package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.util.Pair;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.R;
import projekt.launcher.views.EditBottomSheet;

/**
 * The edit sheet's icon popup: the item's default icon, other apps' icons, then each installed icon
 * pack. Row i opens the source at index i of the pair's package list (null: no pack).
 */
public final class IconEditHelper {
    public final Context launcherContext;

    public IconEditHelper(Context launcherContext) {
        this.launcherContext = launcherContext;
    }

    /**
     * The popup under the icon view, or null when no icon pack is installed.
     */
    public ListPopupWindow createPopup(EditBottomSheet sheet, ImageView iconView, ItemInfo info, ComponentName componentName, boolean isShortcut) {
        IconsHandler handler = LauncherAppState.getInstance(launcherContext).iconsHandler;
        // Packs are found afresh each time the popup opens, so a pack installed since the last
        // time is listed.
        handler.load();
        // With no pack there is no popup at all, even though the Default and apps rows could still
        // be offered.
        if (handler.iconPacks.isEmpty()) return null;
        List<String> packages = new ArrayList<>();
        List<CharSequence> labels = new ArrayList<>();
        // The two null packages keep index i of packages in step with row i of labels. Rows 0 and
        // 1 have no pack.
        packages.add(null);
        labels.add(sheet.getContext().getString(R.string.icon_source_default));
        packages.add(null);
        labels.add(sheet.getContext().getString(R.string.icon_source_apps));
        // iconPacks is a LinkedHashMap, so packs are listed in the order load() found them.
        for (IconsHandler.IconPack pack : handler.iconPacks.values()) {
            packages.add(pack.packageName);
            labels.add(pack.label);
        }
        ListPopupWindow popup = new ListPopupWindow(sheet.getContext());
        popup.setAnchorView(iconView);
        popup.setAdapter(new ArrayAdapter<>(sheet.getContext(), android.R.layout.simple_list_item_1, labels));
        popup.setOnItemClickListener(new IconOptionClickListener(this, popup, sheet, iconView, info, isShortcut, componentName, new Pair<>(packages, labels)));
        return popup;
    }
}
