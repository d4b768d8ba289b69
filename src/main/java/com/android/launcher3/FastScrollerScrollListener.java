/*
 * Forwards each RecyclerView scroll event to a fast scroller. It stores the vertical delta in the
 * scroller's scrollOffset and then passes the same delta to its scrollHandler.
 */
package com.android.launcher3;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.views.RecyclerViewFastScroller;

public class FastScrollerScrollListener extends RecyclerView.OnScrollListener {

    public final RecyclerViewFastScroller fastScroller;

    public FastScrollerScrollListener(RecyclerViewFastScroller fastScroller) {
        this.fastScroller = fastScroller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fastScroller.scrollOffset = dy;
        fastScroller.scrollHandler.onScroll(dy);
    }
}
