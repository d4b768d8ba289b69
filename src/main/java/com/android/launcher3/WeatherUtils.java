package com.android.launcher3;

import android.content.Context;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Weather conditions and the temperature in the unit chosen in the settings.
 */
public final class WeatherUtils {
    public static final WeatherUtils INSTANCE = new WeatherUtils();

    public enum Condition {
        UNKNOWN,
        CLEAR,
        CLOUDY,
        FOGGY,
        HAZY,
        ICY,
        RAINY,
        SNOWY,
        STORMY,
        WINDY
    }

    /**
     * The temperature, given in kelvin, rounded in the chosen unit: 293.15 is "20°C" or "68°F".
     */
    public static String formatTemperature(Context context, Double kelvin) {
        // kelvin is unboxed, so a null temperature throws NullPointerException. Any unit other
        // than Celsius or Fahrenheit gets the kelvin string.
        switch (App.getLauncherPrefs().getTemperatureUnit()) {
            case CELSIUS:
                // Math.round rounds to the nearest whole degree: 300 K is 26.85, which gives
                // "27°C".
                return context.getString(R.string.weather_degrees_celsius, String.valueOf(Math.round(kelvin - 273.15)));
            case FAHRENHEIT:
                return context.getString(R.string.weather_degrees_fahrenheit,
                        String.valueOf(Math.round((kelvin - 273.15) * 9 / 5 + 32)));
            default:
                return context.getString(R.string.weather_degrees_kelvin, String.valueOf(Math.round(kelvin)));
        }
    }
}
