/*
 * A Runnable that stores a session timeout, in milliseconds, in the owner's service config and
 * then logs the new value at verbose level.
 */
package com.android.launcher3;

public final class SessionTimeoutTask implements Runnable {
    public final MeasurementClient owner;
    public final long timeoutMillis;

    public SessionTimeoutTask(MeasurementClient owner, long timeoutMillis) {
        this.owner = owner;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void run() {
        // The value is stored as given, with no range check here.
        owner.service.getConfig().sessionTimeout.set(timeoutMillis);
        owner.service.getLogger().verbose.log("Session timeout duration set", timeoutMillis);
    }
}
