package com.android.quickstep;

import android.content.Context;

import com.android.launcher3.LauncherUtilities;

import projekt.launcher.R;

/**
 * Callbacks of the recents overview; subclasses are loaded by class name.
 */
public class OverviewCallbacks {

    /**
     * The callbacks of the class that overview_callbacks_class names, else the default ones.
     */
    public static OverviewCallbacks get(Context context) {
        // Callers always get an OverviewCallbacks; a subclass named by the resource supplies its
        // own closeAllWindows.
        return LauncherUtilities.createOverridableInstance(OverviewCallbacks.class, context,
                R.string.overview_callbacks_class);
    }

    /**
     * The default callbacks have no windows of their own to close.
     */
    public void closeAllWindows() {
    }
}
