/*
 * Shifts a bottom app bar's action menu sideways so that its start side lines up with the furthest
 * start-gravity child of the bar, such as the navigation icon. The shift is computed only when the
 * alignment is FAB_ALIGNMENT_MODE_END and the passed flag is set. In every other case the menu's
 * translation is reset to zero. It reads child positions, so it needs to run after the bar has
 * been laid out.
 */
package com.android.launcher3;

import com.google.android.material.internal.ViewUtils;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarTranslation implements Runnable {
    public final BottomAppBar bottomAppBar;
    public final ActionMenuView menuView;
    public final int alignment;
    public final boolean isRtl;

    public BottomAppBarTranslation(BottomAppBar bottomAppBar, ActionMenuView menuView, int alignmentArg, boolean isRtl) {
        this.bottomAppBar = bottomAppBar;
        this.menuView = menuView;
        this.alignment = alignmentArg;
        this.isRtl = isRtl;
    }

    @Override
    public void run() {
        // Stays 0 unless the alignment test below passes, which clears any earlier shift.
        int translation = 0;
        if (this.alignment == BottomAppBar.FAB_ALIGNMENT_MODE_END && this.isRtl) {
            boolean layoutRtl = ViewUtils.isLayoutRtl(this.bottomAppBar);
            // The scan starts from the bar's start edge: the right edge (measured width) in RTL
            // layout, 0 in LTR.
            int edge = layoutRtl ? this.bottomAppBar.getMeasuredWidth() : 0;
            // Children gravitated to the start edge (such as the navigation icon) bound the menu's position
            for (int i = 0; i < this.bottomAppBar.getChildCount(); i++) {
                View child = this.bottomAppBar.getChildAt(i);
                if (child.getLayoutParams() instanceof Toolbar.LayoutParams
                        && (((Toolbar.LayoutParams) child.getLayoutParams()).gravity
                        & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.START) {
                    if (layoutRtl) {
                        // In RTL layout the start side is on the right, so the leftmost child left
                        // edge is kept.
                        edge = Math.min(edge, child.getLeft());
                    } else {
                        edge = Math.max(edge, child.getRight());
                    }
                }
            }
            // Distance from the bound to the menu's start side: in LTR with a nav icon right edge
            // of 120 and a menu left of 300, this gives -180, which moves the menu left to 120; in
            // RTL with width 1080, a child left of 960 and a menu right of 780, it gives 180,
            // which moves it right.
            translation = edge - ((layoutRtl ? this.menuView.getRight() : this.menuView.getLeft()) + 0);
        }
        this.menuView.setTranslationX((float) translation);
    }
}
