/*
 * Refilters the icon chooser as the search text changes, passing the lowercased query and the
 * activity's package lists to IconSearchHelper.filter with iconAdapter.
 */
package com.android.launcher3;

import androidx.appcompat.widget.SearchView;

import java.util.List;

import projekt.launcher.activities.ChooseIconActivity;

public class IconSearchListener implements SearchView.OnQueryTextListener {
    public final ChooseIconActivity activity;

    public IconSearchListener(ChooseIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling, since filtering already
        // runs on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        newText = newText.toLowerCase();
        // For the default pack the full list is null and defaultApps is the sub-list; otherwise
        // allPackages and similarPackages are passed.
        List<String> full = this.activity.isDefaultPack ? null : activity.allPackages;
        List<String> subList = this.activity.isDefaultPack ?
                this.activity.defaultApps :
                this.activity.similarPackages;
        IconSearchHelper
                .filter(newText, full, subList, this.activity.iconAdapter);
        return true;
    }
}
