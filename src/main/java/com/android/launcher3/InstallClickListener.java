package com.android.launcher3;

import android.view.View;

/**
 * The popup's Install: opens the app's store page.
 */
public final class InstallClickListener implements View.OnClickListener {
    private final ItemInfo itemInfo;
    private final BaseDraggingActivity activity;

    public InstallClickListener(ItemInfo itemInfo, BaseDraggingActivity activity) {
        this.itemInfo = itemInfo;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The item must have a target component; a null one throws here.
        ShortcutViewConstants.openStorePage(activity, itemInfo.getTargetComponent().getPackageName());
    }
}
