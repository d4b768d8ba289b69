package com.android.launcher3;

/**
 * Unit of the weather temperature shown by the launcher.
 */
public enum TemperatureUnit {
    CELSIUS,
    FAHRENHEIT,
    KELVIN
}
