/*
 * A named runnable that, when executed, submits to its task controller with the fixed arguments
 * false, 2 and 0.
 */
package com.android.launcher3;

public class ControllerTask extends NamedRunnable {

    public final TaskController controller;

    public ControllerTask(TaskController controller, String name, Object... args) {
        super(name, args);
        this.controller = controller;
    }

    @Override
    public void execute() {
        controller.submit(false, 2, 0);
    }
}
