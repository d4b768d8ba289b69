package com.android.launcher3;

import projekt.launcher.R;
import projekt.launcher.views.qsb.AllAppsQsbLayout;

/**
 * Runs once the drawer is open for an app search: taps the drawer's search bar.
 */
public final class SearchCallback implements Runnable {
    private final Launcher launcher;

    public SearchCallback(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        AllAppsQsbLayout searchBar = launcher.findViewById(R.id.search_container_all_apps);
        // No search bar in the layout means no click.
        if (searchBar != null) searchBar.postClick();
    }
}
