package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An icon with its label; its tag is the item it shows.
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks the icon as highlighted, e.g. while it is selected.
     */
    public void setHighlighted(boolean highlighted) {
        setActivated(highlighted);
    }
}
