/*
 * Adapts a TaskHost.Holder to Runnable, so that each run() calls the holder's execute() once.
 */
package com.android.launcher3;

public final class HolderRunnable implements Runnable {
    public final TaskHost.Holder holder;

    public HolderRunnable(TaskHost.Holder holder) {
        this.holder = holder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.holder.execute();
    }
}
