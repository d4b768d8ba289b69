package com.android.launcher3;

/**
 * Icon packs.
 */
public final class LauncherIntents {
    /**
     * Intent actions that icon-pack apps declare so launchers can find them.
     */
    public static final String[] ACTIONS = {
            "org.adw.launcher.THEMES",
            "com.gau.go.launcherex.theme",
            "com.novalauncher.THEME",
            "com.teslacoilsw.launcher.THEME",
            "com.anddoes.launcher.THEME",
            "com.fede.launcher.THEME_ICONPACK"
    };

    /**
     * Drops what the icon-pack handler has pending so the next launcher loads it afresh. Nothing is
     * loaded ahead in this build, so there is nothing to drop yet.
     */
    public static void resetPending(Object unused) {
    }
}
