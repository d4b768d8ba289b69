package com.android.launcher3;

import com.google.gson.annotations.SerializedName;

/**
 * One weather condition of a weather server response.
 */
public final class WeatherItem {
    /**
     * 0 when the condition has no id.
     */
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
