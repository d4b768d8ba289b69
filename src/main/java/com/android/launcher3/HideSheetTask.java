/*
 * Wraps a hide request for an edit bottom sheet as a Runnable, so it can be posted or scheduled to
 * run later.
 */
package com.android.launcher3;

import projekt.launcher.views.EditBottomSheet;

public final class HideSheetTask implements Runnable {
    public final EditBottomSheet sheet;
    public HideSheetTask(EditBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        // Hides the sheet, passing true to hideSheet.
        this.sheet.hideSheet(true);
    }
}
