package com.android.launcher3;

import android.content.Context;

/**
 * Marks a profile restore under way in this process. The launcher restart that follows a restore
 * starts a new process, which ends the lock.
 */
public final class RestoreLock {
    /**
     * volatile, so a value set on one thread is seen by the others.
     */
    public static volatile boolean locked;

    public static void setLocked(Context context, boolean locked) {
        RestoreLock.locked = locked;
    }
}
