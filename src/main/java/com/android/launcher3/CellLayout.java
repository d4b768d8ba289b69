package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One page of the workspace; its first child holds the page's items.
 */
public class CellLayout extends FrameLayout {
    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getContents() {
        return getChildAt(0);
    }
}
