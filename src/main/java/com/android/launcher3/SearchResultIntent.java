package com.android.launcher3;

import android.content.Intent;

/**
 * The launch intent of a search result's app, as the launcher starts apps.
 */
public class SearchResultIntent {
    public final AppSearchResult result;
    public final Intent intent;

    public SearchResultIntent(AppSearchResult result) {
        this.result = result;
        // Started as from a home-screen tap: MAIN and LAUNCHER with the component;
        // RESET_TASK_IF_NEEDED brings an existing task of the app forward in its launch state.
        this.intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(result.component)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
