/*
 * Keeps a stack of tasks in a StackState, keys tasks for lookup, and prints the stack for
 * debugging. The constructor sets the state to the default stack type and refreshes it once.
 * toString reads the tasks from state, not from the tasks field.
 */
package com.android.launcher3;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TaskStackList {
    public final ArrayList<Task2> tasks = new ArrayList<>();
    public final StackState state = new StackState();

    public TaskStackList() {
        StackType stackType = StackType.DEFAULT;
        Objects.requireNonNull(state);
        // The previous task list is copied before update() so it is not changed by the refresh.
        final var prevTasks = new ArrayList<>(state.tasks);
        state.stackType = stackType;
        state.update();
        // The comparison result is not used
        prevTasks.equals(state.tasks);
    }

    /**
     * Builds a map sized to the list. If two tasks share a key, the later one replaces the earlier
     * one.
     */
    public final ArrayMap<Task2.TaskKey, Task2> tasksByKey(List<Task2> tasks) {
        ArrayMap<Task2.TaskKey, Task2> taskMapByKey = new ArrayMap<>(tasks.size());
        for (int i = 0, size = tasks.size(); i < size; i++) {
            Task2 task = tasks.get(i);
            taskMapByKey.put(task.key, task);
        }
        return taskMapByKey;
    }

    @Override
    public String toString() {
        // For two tasks a and b the result is "Stack Tasks (2):\n    a\n    b\n".
        String str = StringBuilderUtils.newStringBuilder("Stack Tasks (").append(this.state.tasks.size())
                .append("):\n").toString();
        ArrayList<Task2> stackTasks = this.state.tasks;
        for (int i = 0, size = stackTasks.size(); i < size; i++) {
            // Each task line is appended, indented by four spaces.
            str = StringBuilderUtils.newStringBuilder(str).append("    ").append(stackTasks.get(i).toString()).append("\n")
                    .toString();
        }
        return str;
    }
}
