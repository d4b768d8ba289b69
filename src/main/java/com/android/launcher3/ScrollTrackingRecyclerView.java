package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that keeps how far it has been scrolled from its top.
 */
public class ScrollTrackingRecyclerView extends RecyclerView {
    private int scrollOffset;

    public ScrollTrackingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Sums the deltas and clamps at 0; +120 then -200 gives 0, not -80.
        scrollOffset = Math.max(0, scrollOffset + dy);
        super.onScrolled(dx, dy);
    }

    /**
     * Pixels scrolled from the top of the list.
     */
    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Back to the top of the list.
     */
    public void resetScrollPosition() {
        scrollToPosition(0);
        // Set directly, because the jump to the top brings no delta that would bring the sum back
        // to 0.
        scrollOffset = 0;
    }
}
