/*
 * Holds one OkHttp connection pool that keeps up to five idle connections, each closed after five
 * minutes idle.
 */
package com.android.launcher3;

import okhttp3.ConnectionPool;

import java.util.concurrent.TimeUnit;

public final class ThreadPoolHolder {
    public final ConnectionPool connectionPool;

    public ThreadPoolHolder() {
        TimeUnit timeUnit = TimeUnit.MINUTES;
        this.connectionPool = new ConnectionPool(5, 5L, timeUnit);
    }
}
