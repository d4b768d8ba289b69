package com.android.launcher3;

/**
 * The launcher's settings provider, reached by {@link SettingsUriCaller}.
 */
public class LauncherProvider {
    /**
     * Callers build the settings provider's content URIs from this authority.
     */
    public static final String AUTHORITY = "projekt.launcher.settings";
}
