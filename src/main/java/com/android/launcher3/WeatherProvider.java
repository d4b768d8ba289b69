package com.android.launcher3;

import android.graphics.drawable.Drawable;

/**
 * Fetches the weather for a place and hands it to a view.
 */
public interface WeatherProvider {
    /**
     * Shows a fetched temperature and condition icon; told when a fetch fails.
     */
    interface WeatherUiUpdater {
        void updateWeather(String tempString, Drawable weatherIcon);

        void onEmpty();
    }

    /**
     * Fetch by coordinates or by city name. Both answer through the same callback.
     */
    void fetchWeather(Coordinate coordinates, WeatherUiUpdater callback);

    void fetchWeather(String city, WeatherUiUpdater callback);
}
