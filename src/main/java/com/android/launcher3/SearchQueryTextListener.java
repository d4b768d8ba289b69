package com.android.launcher3;

import android.view.View;

import projekt.launcher.activities.ChooseIconActivity;

/**
 * Opening the icon picker's search box hides the toolbar title.
 */
public final class SearchQueryTextListener implements View.OnClickListener {
    public final ChooseIconActivity activity;

    public SearchQueryTextListener(ChooseIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // SearchCloseListener shows the title again when the box closes.
        activity.setTitleVisible(false);
    }
}
