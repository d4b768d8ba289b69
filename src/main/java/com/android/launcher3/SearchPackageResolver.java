package com.android.launcher3;

import projekt.launcher.views.qsb.AllAppsQsbLayout;

/**
 * Names the search app that the search bar hands a search to.
 */
public final class SearchPackageResolver {
    public final AllAppsQsbLayout searchBar;
    public final boolean checkEnabled;

    public SearchPackageResolver(AllAppsQsbLayout searchBar, boolean checkEnabled) {
        this.searchBar = searchBar;
        this.checkEnabled = checkEnabled;
    }

    public String getPackageName() {
        // Always this package, whatever searchBar and checkEnabled hold.
        return "com.google.android.googlequicksearchbox";
    }
}
