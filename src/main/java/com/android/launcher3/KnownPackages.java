package com.android.launcher3;

/**
 * Packages of other apps the launcher works with.
 */
public final class KnownPackages {
    /** The pro-key app, whose service confirms the licence. */
    public static final String launcherPackage = "projekt.launcher.key";

    /**
     * Holds constants only and is never instantiated.
     */
    private KnownPackages() {
    }
}
