package com.android.launcher3;

import androidx.appcompat.widget.SearchView;

import projekt.launcher.activities.ChooseIconActivity;

/**
 * Closing the icon picker's search box shows the toolbar title again.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final ChooseIconActivity activity;

    public SearchCloseListener(ChooseIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.setTitleVisible(true);
        // false lets SearchView go on with its own close.
        return false;
    }
}
