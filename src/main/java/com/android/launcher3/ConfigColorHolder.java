package com.android.launcher3;

public final class ConfigColorHolder {
    /**
     * One shared instance, so every caller sees the same cached colour.
     */
    public static final ConfigColor configColor = new ConfigColor();
}
