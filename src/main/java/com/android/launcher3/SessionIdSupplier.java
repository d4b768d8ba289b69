/*
 * Supplies the current session id, read from the clock provider's instance on each call rather
 * than cached.
 */
package com.android.launcher3;

public final class SessionIdSupplier implements SessionIdSource {
    public static final SessionIdSource instance = new SessionIdSupplier();

    @Override
    public final Object getSessionId() {
        return ClockProvider.instance.get().currentSessionId();
    }
}
