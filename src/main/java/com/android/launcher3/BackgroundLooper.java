package com.android.launcher3;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The looper of the launcher's background thread, started on first use.
 */
public final class BackgroundLooper {
    private static HandlerThread thread;

    /**
     * Synchronized so two first callers cannot start two threads. The thread is never quit.
     */
    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("launcher-background");
            thread.start();
        }
        return thread.getLooper();
    }
}
