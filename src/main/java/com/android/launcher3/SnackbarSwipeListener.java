/*
 * Finishes a swipe-to-dismiss on a snackbar. It hides the swiped view if the view is still
 * attached, then reports the dismissal with the swipe event code.
 */
package com.android.launcher3;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarSwipeListener implements SwipeDismissBehavior.OnDismissListener {
    public final BaseTransientBottomBar<?> snackbar;

    public SnackbarSwipeListener(BaseTransientBottomBar<?> snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onDismiss(View view) {
        // A view already detached from its parent is left alone, but the dismiss event is still
        // sent.
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        snackbar.dispatchDismiss(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_SWIPE);
    }

}
