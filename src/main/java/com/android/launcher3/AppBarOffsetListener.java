package com.android.launcher3;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Pushes the app bar to a fixed offset when the scroll callback fires, using the behavior, layout
 * and view captured at construction.
 */
public class AppBarOffsetListener implements ScrollBehaviorCallback {
    public final AppBarLayout.BaseBehavior behavior;
    public final CoordinatorLayout coordinatorLayout;
    public final AppBarLayout appBarLayout;
    public final View view;
    public final int targetOffset;

    public AppBarOffsetListener(AppBarLayout.BaseBehavior behavior, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int targetOffset) {
        this.behavior = behavior;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.view = view;
        this.targetOffset = targetOffset;
    }

    @Override
    public boolean resetAppBarOffset(View target, ScrollBehaviorCallback.ScrollState state) {
        // The fresh two-element zero array receives the consumed scroll amounts; returning true
        // reports the reset as handled.
        this.behavior.P1JcZetb7p9xsgdQD9JgysOY(this.coordinatorLayout, this.appBarLayout, this.view, this.targetOffset, new int[]{0, 0});
        return true;
    }
}
