package com.android.launcher3;

import android.appwidget.AppWidgetProviderInfo;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.widget.WidgetsBottomSheet;

/**
 * The popup's Widgets: a sheet that lists the app's widgets.
 */
public final class WidgetsClickListener implements View.OnClickListener {
    private final Launcher launcher;
    private final ItemInfo itemInfo;

    public WidgetsClickListener(Launcher launcher, ItemInfo itemInfo) {
        this.launcher = launcher;
        this.itemInfo = itemInfo;
    }

    @Override
    public void onClick(View v) {
        WidgetsBottomSheet sheet = new WidgetsBottomSheet(launcher, null, 0);
        sheet.setOrientation(WidgetsBottomSheet.VERTICAL);
        // Opaque white behind the rows.
        sheet.setBackgroundColor(0xFFFFFFFF);
        for (AppWidgetProviderInfo widget : launcher.popupDataProvider.getWidgetsForPackageUser(
                new PackageUserKey(itemInfo.getTargetComponent().getPackageName(), itemInfo.user))) {
            TextView row = new TextView(launcher);
            row.setText(widget.loadLabel(launcher.getPackageManager()));
            sheet.addView(row);
        }
        // Called after all rows are added, so they are in the sheet when it shows.
        sheet.populateAndShow(itemInfo);
    }
}
