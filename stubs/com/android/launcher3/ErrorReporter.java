package com.android.launcher3;

import android.util.Log;

/**
 * Stand-in for the crash reporting service's client (Firebase Crashlytics, which the registry does
 * not serve): a reported error is written to the log.
 */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable error) {
        Log.e("ErrorReporter", "Reported error", error);
    }
}
