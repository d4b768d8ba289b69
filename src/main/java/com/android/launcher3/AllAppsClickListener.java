/*
 * Routes a click to the adapter's launcher, passing the clicked view and the adapter's launch
 * intent, both read when the click happens rather than when the listener is built.
 */
package com.android.launcher3;


import android.view.View;

import com.android.launcher3.allapps.AllAppsGridAdapter;

/**
 * Starts the adapter's launch intent from the clicked view.
 */
public class AllAppsClickListener implements View.OnClickListener {

    public final AllAppsGridAdapter adapter;

    public AllAppsClickListener(AllAppsGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.launcher.startActivitySafely(view, adapter.launchIntent, null);
    }
}
