package com.android.launcher3;

/**
 * The app's version code as text (the manifest's android:versionCode). The licence is in force
 * when App.storedVersion equals it.
 */
public final class BuildInfo {
    /**
     * Compared as text with App.storedVersion; keep it equal to the manifest's versionCode.
     */
    public static final String versionCode = "1";

    private BuildInfo() {
    }
}
