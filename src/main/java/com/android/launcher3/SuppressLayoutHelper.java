/*
 * Toggles layout suppression on a view group, calling it directly from Android Q and probing on
 * older releases.
 */
package com.android.launcher3;

import android.os.Build;
import android.view.ViewGroup;

public class SuppressLayoutHelper {

    public static boolean suppressLayoutSupported = true;

    public static void suppressLayout(ViewGroup viewGroup, boolean suppressed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewGroup.suppressLayout(suppressed);
        } else if (suppressLayoutSupported) {
            try {
                viewGroup.suppressLayout(suppressed);
            } catch (NoSuchMethodError ignored) {
                // Remembered, so later calls on pre-Q releases skip the attempt.
                suppressLayoutSupported = false;
            }
        }
    }
}
