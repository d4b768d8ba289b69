package com.android.launcher3;

import android.view.View;
import android.widget.TextView;

import projekt.launcher.views.qsb.AllAppsQsbLayout;

/**
 * Closes the inline app search when it loses the focus with nothing typed.
 */
public final class FallbackFocusListener implements View.OnFocusChangeListener {
    private final AllAppsQsbLayout searchBar;

    public FallbackFocusListener(AllAppsQsbLayout searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast requires this listener to sit on a TextView. If text remains, the search stays
        // open after the focus leaves.
        if (!hasFocus && ((TextView) view).length() == 0) {
            searchBar.hideFallbackSearch();
        }
    }
}
