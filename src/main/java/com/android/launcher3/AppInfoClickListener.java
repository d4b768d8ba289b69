package com.android.launcher3;

import android.view.LayoutInflater;
import android.view.View;

import projekt.launcher.R;
import projekt.launcher.views.AppInfoBottomSheet;

/**
 * The popup's App info: opens the app info sheet for the item.
 */
public final class AppInfoClickListener implements View.OnClickListener {
    private final BaseDraggingActivity activity;
    private final ItemInfo itemInfo;

    public AppInfoClickListener(BaseDraggingActivity activity, ItemInfo itemInfo) {
        this.activity = activity;
        this.itemInfo = itemInfo;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the activity to be the launcher; any other BaseDraggingActivity throws
        // ClassCastException.
        Launcher launcher = (Launcher) activity;
        ((AppInfoBottomSheet) LayoutInflater.from(launcher).inflate(R.layout.app_info_bottom_sheet,
                launcher.getDragLayer(), false)).populateAndShow(itemInfo);
    }
}
