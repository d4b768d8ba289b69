/*
 * Fades the workspace page indicator's line to fully transparent when run.
 */
package com.android.launcher3;

import com.android.launcher3.pageindicators.WorkspacePageIndicator;

public final class WorkspaceIndicatorResetTask implements Runnable {
    public final WorkspacePageIndicator indicator;

    public WorkspaceIndicatorResetTask(WorkspacePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void run() {
        indicator.animateLineToAlpha(0);
    }
}
