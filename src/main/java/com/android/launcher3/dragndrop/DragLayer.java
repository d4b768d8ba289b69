package com.android.launcher3.dragndrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the launcher's pages that holds the drawer, open folders and sheets.
 */
public class DragLayer extends FrameLayout {
    /**
     * The areas where the system's back gesture gives way to the launcher's own.
     */
    public static final List<Rect> EXCLUSION_RECTS = new ArrayList<>();

    /**
     * Adds no behaviour to FrameLayout. EXCLUSION_RECTS is static, so every layer shares that one
     * list.
     */
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
