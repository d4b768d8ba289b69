package com.android.launcher3;


import com.android.quickstep.views.TaskView;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Reports a failed task launch to its TaskView when it receives a launch result.
 */
public final class TaskViewConsumer implements Consumer {
    public final TaskView view;

    public TaskViewConsumer(TaskView taskView) {
        this.view = taskView;
    }

    @Override
    public final void accept(Object obj) {
        TaskView taskView = this.view;
        // The result must be a Boolean; a null value throws when unboxed in the check below.
        Boolean success = (Boolean) obj;
        Objects.requireNonNull(taskView);
        // Only false triggers the notice; a successful launch does nothing.
        if (!success) {
            taskView.notifyTaskLaunchFailed(TaskView.TAG);
        }
    }
}
