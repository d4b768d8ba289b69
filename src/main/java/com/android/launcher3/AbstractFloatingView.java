package com.android.launcher3;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A view that floats over the launcher in its drag layer until it is closed.
 */
public abstract class AbstractFloatingView extends LinearLayout {
    public static final int TYPE_OPTIONS_POPUP = 1;

    public AbstractFloatingView(Context context) {
        super(context);
    }

    protected abstract boolean isOfType(int type);

    public void close(boolean animate) {
        ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * Closes the floating views of the launcher whose type is in the mask.
     */
    public static void closeOpenViews(Launcher launcher, boolean animate, int typeMask) {
        ViewGroup dragLayer = launcher.getDragLayer();
        // Goes from the last child down because close() removes the view from the drag layer;
        // counting up would skip the child that moves into the freed index.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            if (dragLayer.getChildAt(i) instanceof AbstractFloatingView) {
                AbstractFloatingView view = (AbstractFloatingView) dragLayer.getChildAt(i);
                // isOfType gets the whole mask, and each subclass decides whether any of its type
                // bits are in it.
                if (view.isOfType(typeMask)) view.close(animate);
            }
        }
    }
}
