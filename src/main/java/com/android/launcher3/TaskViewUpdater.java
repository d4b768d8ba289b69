/*
 * Deferred call that refreshes one task view: run passes the stored view, with flags true and
 * false, to updateTaskView on the object the owner callback holds in this$0.
 */
package com.android.launcher3;

import com.android.quickstep.views.TaskView;

public final class TaskViewUpdater implements Runnable {
    public TaskViewUpdater(RecentsControllerCallback recentsController, TaskView taskView) {
        this.owner = recentsController;
        this.taskView = taskView;
    }

    public final TaskView taskView;
    public final RecentsControllerCallback owner;

    @Override
    public final void run() {
        RecentsCallbackBase callback = owner;
        TaskView taskView = this.taskView;
        callback.this$0.updateTaskView(taskView, true, false);
    }
}
