/*
 * Accessibility command that moves an app bar by feeding a fixed vertical delta into its
 * AppBarLayout.Behavior as a non-touch nested scroll. Every object it needs is captured at
 * construction, and the target view passed to perform is not used.
 */
package com.android.launcher3;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarOffsetListener implements AccessibilityViewCommand {
    public final AppBarLayout.Behavior behavior;
    public final CoordinatorLayout coordinatorLayout;
    public final AppBarLayout appBarLayout;
    public final View view;
    public final int targetOffset;

    public AppBarOffsetListener(AppBarLayout.Behavior behavior, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int targetOffset) {
        this.behavior = behavior;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.view = view;
        this.targetOffset = targetOffset;
    }

    @Override
    public boolean perform(View target, AccessibilityViewCommand.CommandArguments state) {
        // targetOffset goes in as dy with dx 0, so only vertical movement is requested; the
        // consumed array is discarded, and TYPE_NON_TOUCH marks it as non-touch scroll input.
        this.behavior.onNestedPreScroll(this.coordinatorLayout, this.appBarLayout, this.view, 0, this.targetOffset, new int[]{0, 0}, ViewCompat.TYPE_NON_TOUCH);
        // Reports the action as handled whatever amount the behavior actually consumed.
        return true;
    }
}
