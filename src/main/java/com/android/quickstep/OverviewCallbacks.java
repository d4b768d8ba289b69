package com.android.quickstep;

/**
 * Callbacks of the recents overview; subclasses are loaded by class name.
 */
public class OverviewCallbacks {

    /**
     * The default callbacks have no windows of their own to close.
     */
    public void closeAllWindows() {
    }
}
