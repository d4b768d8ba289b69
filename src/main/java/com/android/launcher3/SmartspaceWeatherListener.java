/*
 * Receives weather results and shows the temperature text and icon in a smartspace view. They go
 * in the subtitle row when the view has calendar events and in the title row otherwise. The update
 * is posted to the UI thread of the activity held by the launcher app state, and is dropped when
 * no activity is set. An empty result changes nothing on screen.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import projekt.launcher.views.smartspace.SmartspaceView;

/**
 * {@link WeatherProvider.WeatherUiUpdater} used to update weather views.
 */
public final class SmartspaceWeatherListener implements WeatherProvider.WeatherUiUpdater {

    public final SmartspaceView view;

    public SmartspaceWeatherListener(SmartspaceView view) {
        this.view = view;
    }

    @Override
    public void updateWeather(final String tempString, final Drawable weatherIcon) {
        // Both arguments must be non-null; Kotlin's check throws before anything is posted.
        Intrinsics.checkNotNull(tempString, "tempString");
        Intrinsics.checkNotNull(weatherIcon, "weatherIcon");
        // The activity is read once, when the update arrives.
        Activity activity = LauncherAppState.getInstance().activity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The row is chosen when the runnable runs on the UI thread, not when the
                    // update arrives.
                    if (view.hasCalendarEvents) {
                        // Each child view is null-checked on its own, so a row with missing parts
                        // still shows what it has.
                        if (view.subtitleSeparator != null)
                            view.subtitleSeparator.setVisibility(View.GONE);
                        // Showing the weather block and giving it the view's weather click
                        // listener lets a tap on the temperature reach that handler.
                        if (view.subtitleWeatherContent != null)
                            view.subtitleWeatherContent.setVisibility(View.VISIBLE);
                        if (view.subtitleWeatherContent != null)
                            view.subtitleWeatherContent.setOnClickListener(view.weatherClickListener);
                        if (view.subtitleWeatherText != null)
                            view.subtitleWeatherText.setText(tempString);
                        // A missing icon ends the update only after the text has been set.
                        if (view.subtitleWeatherIcon == null) return;
                        view.subtitleWeatherIcon.setImageDrawable(weatherIcon);
                    } else {
                        // Same steps as the subtitle branch, applied to the title row.
                        if (view.titleSeparator != null)
                            view.titleSeparator.setVisibility(View.GONE);
                        if (view.titleWeatherContent != null)
                            view.titleWeatherContent.setVisibility(View.VISIBLE);
                        if (view.titleWeatherContent != null)
                            view.titleWeatherContent.setOnClickListener(view.weatherClickListener);
                        if (view.titleWeatherText != null)
                            view.titleWeatherText.setText(tempString);
                        if (view.titleWeatherIcon == null) return;
                        view.titleWeatherIcon.setImageDrawable(weatherIcon);
                    }
                }
            });
        }
    }

    @Override
    public void onEmpty() {
    }
}
