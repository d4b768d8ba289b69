/*
 * True only on the main looper's thread; threads without a looper get false.
 */
package com.android.launcher3;

import android.os.Looper;

public final class ThreadUtils {
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
