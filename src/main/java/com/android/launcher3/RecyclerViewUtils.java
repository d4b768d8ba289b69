package com.android.launcher3;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewUtils {
    private RecyclerViewUtils() {
    }

    /**
     * A grid rebinds whole sections when it is filtered, so it runs no item animations.
     */
    public static void applyMode(RecyclerView recyclerView, RecyclerViewMode mode) {
        // LIST leaves the animator as it is, so going back from GRID does not bring one back.
        if (mode == RecyclerViewMode.GRID) {
            recyclerView.setItemAnimator(null);
        }
    }
}
