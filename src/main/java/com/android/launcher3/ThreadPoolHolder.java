package com.android.launcher3;

import java.util.concurrent.TimeUnit;

public final class ThreadPoolHolder {
    public final ThreadPool executor;

    /**
     * Each holder builds its own ThreadPool, passing 5 and a five-minute duration.
     */
    public ThreadPoolHolder() {
        TimeUnit timeUnit = TimeUnit.MINUTES;
        this.executor = new ThreadPool(5, 5L, timeUnit);
    }
}
