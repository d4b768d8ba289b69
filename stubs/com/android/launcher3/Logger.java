package com.android.launcher3;

import android.util.Log;

/**
 * Stand-in for the Play Billing client's logging helper (util.BillingHelper).
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
