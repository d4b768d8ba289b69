package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The system clock app's live icon: its activity icon, with the hands that its meta-data names
 * (the keys of an icon pack's dynamic-clock entry).
 */
public class DrawableTracker extends ClockHelper {
    public static final ComponentName CLOCK_COMPONENT =
            new ComponentName("com.google.android.deskclock", "com.android.deskclock.DeskClock");

    public final ClockIconState clockState = new ClockIconState();

    public DrawableTracker(Context context) {
        super(context);
        try {
            PackageManager pm = context.getPackageManager();
            ActivityInfo info = pm.getActivityInfo(CLOCK_COMPONENT, PackageManager.GET_META_DATA);
            // An activity with no meta-data reads as an empty bundle, so every layer index falls
            // back to -1 and every default hand position to 0.
            Bundle data = info.metaData != null ? info.metaData : new Bundle();
            clockState.background = info.loadIcon(pm);
            // -1 marks a hand that the meta-data doesn't name.
            clockState.hourLayerIndex = data.getInt("hourLayerIndex", -1);
            clockState.minuteLayerIndex = data.getInt("minuteLayerIndex", -1);
            clockState.secondLayerIndex = data.getInt("secondLayerIndex", -1);
            clockState.hourOffset = data.getInt("defaultHour");
            clockState.minuteOffset = data.getInt("defaultMinute");
            clockState.secondOffset = data.getInt("defaultSecond");
            // The background must be loaded first, since the scale is computed from it.
            clockState.scale = ClockThemeResolver.getInstance(context).getScale(clockState.background, null, null, null);
        } catch (PackageManager.NameNotFoundException e) {
            // No clock app: its icon stays as it is.
        }
    }
}
