package com.android.launcher3;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the task views that {@link AddViewRunnable} adds.
 */
public class TaskViewTracker {
    /**
     * A plain list: views stay in the order added, and duplicates are not filtered.
     */
    public final List<View> trackedViews = new ArrayList<>();
}
