package com.android.launcher3;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;

/**
 * An icon bitmap, drawn grey while its item is disabled.
 */
public class FastBitmapDrawable extends BitmapDrawable {
    public final int iconColor;
    private boolean isDisabled;

    public FastBitmapDrawable(Bitmap bitmap, int iconColor) {
        super((Resources) null, bitmap);
        this.iconColor = iconColor;
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
        // Saturation 0 turns each pixel grey and keeps its alpha. Enabling the item again clears
        // the filter.
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0f);
        setColorFilter(isDisabled ? new ColorMatrixColorFilter(grey) : null);
    }

    public boolean isDisabled() {
        return isDisabled;
    }
}
