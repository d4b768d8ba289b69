package com.android.launcher3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A weather server's answer: the temperature in kelvin and the conditions.
 */
public final class WeatherResponse {
    /**
     * The measured values.
     */
    public static final class Main {
        /**
         * Boxed, so a missing temperature stays null instead of becoming 0 kelvin.
         */
        @SerializedName("temp")
        private Double temp;

        public Double getTemp() {
            return temp;
        }
    }

    /**
     * Both main and weather are null when the server leaves them out.
     */
    @SerializedName("main")
    private Main main;

    @SerializedName("weather")
    private List<WeatherItem> weather;

    public Main getMain() {
        return main;
    }

    public List<WeatherItem> getWeather() {
        return weather;
    }
}
