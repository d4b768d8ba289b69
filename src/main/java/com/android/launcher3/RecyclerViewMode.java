package com.android.launcher3;

/**
 * How a RecyclerView lays out its rows.
 */
public enum RecyclerViewMode {
    /**
     * LIST keeps the view's item animator; only GRID removes it.
     */
    LIST,
    GRID
}
