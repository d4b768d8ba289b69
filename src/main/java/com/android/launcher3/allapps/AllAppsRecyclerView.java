package com.android.launcher3.allapps;

import android.content.Context;
import android.util.AttributeSet;

import com.android.launcher3.ScrollTrackingRecyclerView;

/**
 * The drawer's list of apps.
 */
public class AllAppsRecyclerView extends ScrollTrackingRecyclerView {

    /**
     * Tab pages are built in code and pass null attributes.
     */
    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
