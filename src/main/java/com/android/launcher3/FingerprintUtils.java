package com.android.launcher3;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the device has fingerprint hardware for the app lock.
 */
public final class FingerprintUtils {
    private FingerprintUtils() {
    }

    public static boolean isFingerprintAvailable(Context context) {
        // This only tells whether the hardware exists, not whether a fingerprint is enrolled.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }
}
