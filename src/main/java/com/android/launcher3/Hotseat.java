package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dock at the bottom of the home screen: one row of items.
 */
public class Hotseat extends CellLayout {

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shifts the dock down by the given amount, below a bar that sits above it.
     */
    public void setTranslation(float translation) {
        // This moves only the Y translation. The dock's laid-out position stays, so a layout pass
        // doesn't undo the shift.
        setTranslationY(translation);
    }
}
