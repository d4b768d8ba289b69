package com.android.launcher3;

/**
 * Simple case of {@link RuntimeException} which wraps another exception or error.
 */
public class WrappedRuntimeException extends RuntimeException {

    /**
     * Keeps the cause so its stack trace is reported with this one.
     */
    public WrappedRuntimeException(String s, Throwable ce) {
        super(s, ce);
    }
}
