/*
 * Adds a task view to its tracker's list and hides it by setting its alpha to zero, as a Runnable
 * that can be posted to run later.
 */
package com.android.launcher3;

import android.widget.FrameLayout;

import com.android.quickstep.views.TaskView;

public final class AddViewRunnable implements Runnable {
    public final TaskViewTracker owner;
    public final TaskView taskView;

    public AddViewRunnable(TaskViewTracker owner, TaskView taskView) {
        this.owner = owner;
        this.taskView = taskView;
    }

    @Override
    public final void run() {
        TaskViewTracker owner = this.owner;
        FrameLayout taskView = this.taskView;
        // The view stays in layout at alpha 0.0, so it keeps its space while drawing nothing.
        owner.trackedViews.add(taskView);
        taskView.setAlpha(0.0f);
    }
}
