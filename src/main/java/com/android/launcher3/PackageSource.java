/*
 * Abstract source that reports availability and accepts runnables to post.
 */
package com.android.launcher3;

public abstract class PackageSource {
    public abstract boolean isAvailable();

    public abstract void post(Runnable runnable);
}
