package com.android.launcher3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the clock icons that it made on time: each minute, and when the time or zone changes.
 */
public class ClockHelper {
    /**
     * An icon pack's dynamic clock: which layers of its icon are the hands, and the time that the
     * icon shows with no hand turned.
     */
    public static class CustomClock {
        public final int hourLayerIndex;
        public final int minuteLayerIndex;
        public final int secondLayerIndex;
        public final int defaultHour;
        public final int defaultMinute;
        public final int defaultSecond;

        public CustomClock(int hourLayerIndex, int minuteLayerIndex, int secondLayerIndex,
                           int defaultHour, int defaultMinute, int defaultSecond) {
            this.hourLayerIndex = hourLayerIndex;
            this.minuteLayerIndex = minuteLayerIndex;
            this.secondLayerIndex = secondLayerIndex;
            this.defaultHour = defaultHour;
            this.defaultMinute = defaultMinute;
            this.defaultSecond = defaultSecond;
        }
    }

    public final Context context;
    /**
     * The clock icons to keep on time; the receiver walks this list on each broadcast.
     */
    public final List<ClockDrawable> drawables = new ArrayList<>();

    public ClockHelper(Context context) {
        this.context = context;
        // TIME_TICK comes once a minute, and only to receivers registered in code.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // It stays registered for as long as the given context lives.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver runs on the main thread. Add drawables there too, or this loop can
                // throw ConcurrentModificationException.
                for (ClockDrawable drawable : drawables) {
                    drawable.updateTime();
                }
            }
        }, filter);
    }
}
