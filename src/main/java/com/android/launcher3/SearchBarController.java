package com.android.launcher3;

import android.view.KeyEvent;

import com.android.launcher3.allapps.AllAppsContainerView;

/**
 * The drawer's search bar, as the drawer drives it.
 */
public interface SearchBarController {
    /**
     * Links the bar to the drawer it searches.
     */
    void attachToAllApps(AllAppsContainerView allAppsView);

    void onKeyEvent(KeyEvent keyEvent);

    void postClick();

    void hideFallbackSearch();

    void onFallbackSearchReset();
}
