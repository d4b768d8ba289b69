package com.android.launcher3;

/**
 * How the pro-key app's service is reached.
 */
public final class LauncherKeyInfo {
    /** Action of the key app's service that answers {@link ILauncherKeyInterface}. */
    public static final String BIND_ACTION = "projekt.launcher.key.action.BIND";

    /**
     * Constants only; the private constructor keeps the class from being made.
     */
    private LauncherKeyInfo() {
    }
}
