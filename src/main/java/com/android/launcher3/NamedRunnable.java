/*
 * Runnable base that runs execute() with the current thread temporarily renamed to a name
 * formatted once at construction; the finally block restores the previous name even if execute
 * throws.
 */
package com.android.launcher3;

import okhttp3.internal.Util;

public abstract class NamedRunnable implements Runnable {

    public final String name;

    public NamedRunnable(String format, Object... args) {
        name = Util.format(format, args);
    }

    /**
     * Called when the receiver is being run.
     */
    public abstract void execute();

    @Override public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(name);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }
}
