package com.android.launcher3;

import android.graphics.Bitmap;

/**
 * An item that is drawn with its own icon.
 */
public class ItemInfoWithIcon extends ItemInfo {
    /**
     * transient: left out of Java serialization.
     */
    public transient Bitmap iconBitmap;

    /**
     * The icon is drawn clipped to the icon shape.
     */
    public boolean showMaskIcon;
}
