package com.android.launcher3.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The drawer's pages, one list of apps per tab; only the current page shows.
 */
public class AllAppsPagedView extends FrameLayout {
    public int currentPageIndex;

    public AllAppsPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An index with no page hides every page but is still recorded.
     */
    public void setCurrentPage(int index) {
        currentPageIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }
}
