package com.android.launcher3;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.navigation.fragment.NavHostFragment;

import projekt.launcher.fragments.SearchFragment;

/**
 * Closing the settings search box hides the keyboard and leaves the search page.
 */
public final class SearchLayoutListener implements SearchView.OnCloseListener {
    public final SearchFragment fragment;
    public final WindowInsetsControllerCompat windowHelper;

    public SearchLayoutListener(SearchFragment fragment, WindowInsetsControllerCompat windowHelper) {
        this.fragment = fragment;
        this.windowHelper = windowHelper;
    }

    @Override
    public boolean onClose() {
        // The keyboard is hidden before leaving, so it doesn't stay over the page below.
        windowHelper.hide(WindowInsetsCompat.Type.ime());
        NavHostFragment.findNavController(fragment).navigateUp();
        // false lets SearchView go on with its own close.
        return false;
    }
}
