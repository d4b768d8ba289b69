package com.android.launcher3;

import android.graphics.Rect;

/**
 * A search bar placed in the launcher's layout.
 */
public interface SearchBarContainer {
    /**
     * Called with the current insets, so the bar's top margin follows them.
     */
    void updateTopMargin(Rect insets);

    int getSearchBarHeight();
}
