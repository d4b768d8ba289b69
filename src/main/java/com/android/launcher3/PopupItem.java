package com.android.launcher3;

/**
 * One row of a launcher popup.
 */
public abstract class PopupItem {
    public final int labelRes;

    /**
     * The icon shown before the label; 0 for none.
     */
    public final int iconRes;

    protected PopupItem(int labelRes) {
        // An item made this way has iconRes 0: no icon.
        this(labelRes, 0);
    }

    protected PopupItem(int labelRes, int iconRes) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    /**
     * Runs on a tap of the row, with the launcher that shows the popup.
     */
    public abstract void onClick(Launcher launcher);
}
