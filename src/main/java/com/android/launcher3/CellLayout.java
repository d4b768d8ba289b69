package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One page of the workspace, which holds the page's items itself. Items added with
 * {@link #addItem} fill one cell each of the page's grid.
 */
public class CellLayout extends FrameLayout {
    /**
     * Both are divisors in onMeasure and onLayout, so they must stay at least 1.
     */
    private int columns = 1;
    private int rows = 1;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getContents() {
        return this;
    }

    /**
     * Both must be positive; zero would divide by zero when measuring and laying out.
     */
    public void setGridSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        requestLayout();
    }

    /**
     * The cell of an item on the page's grid.
     */
    public static final class CellParams extends FrameLayout.LayoutParams {
        public final int cellX;
        public final int cellY;

        public CellParams(int cellX, int cellY) {
            // The 0 × 0 size is not used; onMeasure gives the child exactly one cell.
            super(0, 0);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }

    /**
     * Nothing stops two items from taking the same cell.
     */
    public void addItem(View view, int cellX, int cellY) {
        addView(view, new CellParams(cellX, cellY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children added without CellParams keep FrameLayout's own measuring and layout.
            if (child.getLayoutParams() instanceof CellParams) {
                // Each cell gets an exact whole share, e.g. 1080 px / 5 columns = 216 px.
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() / columns, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() / rows, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Integer division: 1080 / 7 = 154 px per cell, which leaves 2 px unused at the right.
        int cellWidth = (right - left) / columns;
        int cellHeight = (bottom - top) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof CellParams) {
                CellParams cell = (CellParams) child.getLayoutParams();
                // Cell (2, 1) with 216 × 300 cells spans 432,300 to 648,600. cellX and cellY are
                // not checked against the grid.
                child.layout(cell.cellX * cellWidth, cell.cellY * cellHeight,
                        (cell.cellX + 1) * cellWidth, (cell.cellY + 1) * cellHeight);
            }
        }
    }
}
