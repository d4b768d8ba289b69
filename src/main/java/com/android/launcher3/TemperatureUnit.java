package com.android.launcher3;

/**
 * Unit of the weather temperature shown by the launcher, in the order At a glance reads it.
 */
public enum TemperatureUnit {
    /**
     * Reordering these constants changes their ordinals, which the order above relies on.
     */
    KELVIN,
    CELSIUS,
    FAHRENHEIT
}
