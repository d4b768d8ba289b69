package com.android.launcher3;

/**
 * The largest span an item may take on the grid.
 */
public class GridSizeSpec {
    /**
     * Spans are counted in cells, across (X) and down (Y).
     */
    public final int maxSpanX;
    public final int maxSpanY;

    public GridSizeSpec(int maxSpanX, int maxSpanY) {
        this.maxSpanX = maxSpanX;
        this.maxSpanY = maxSpanY;
    }
}
