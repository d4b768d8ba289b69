package com.android.launcher3;

/**
 * One row of a launcher popup.
 */
public abstract class PopupItem {
    public final int labelRes;

    protected PopupItem(int labelRes) {
        this.labelRes = labelRes;
    }

    public abstract void onClick(Launcher launcher);
}
