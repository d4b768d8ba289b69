package com.android.launcher3;

import projekt.launcher.views.EditBottomSheet;

public final class ExpandSheetTask implements Runnable {
    public final EditBottomSheet sheet;
    public ExpandSheetTask(EditBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        // Despite the class name, this hides the sheet, passing true to hideSheet.
        this.sheet.hideSheet(true);
    }
}
