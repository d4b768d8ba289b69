package com.android.launcher3;

/**
 * Carries only a message; no cause is chained.
 */
public class ConfigException extends LauncherException {
    public ConfigException(String format) {
        super(format);
    }
}
