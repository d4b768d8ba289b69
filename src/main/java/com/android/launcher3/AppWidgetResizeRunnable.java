/*
 * Runnable that, when run, tells the held resize frame to snap to its widget, passing true.
 */
package com.android.launcher3;

public class AppWidgetResizeRunnable implements Runnable {

    public final AppWidgetResizeFrame frame;

    public AppWidgetResizeRunnable(AppWidgetResizeFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.snapToWidget(true);
    }
}
