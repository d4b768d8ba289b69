package com.android.launcher3;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the wallpaper's colours change.
 */
public class ColorExtractor implements WallpaperManager.OnColorsChangedListener {
    public interface OnExtractedColorsChangedListener {
        void onExtractedColorsChanged(ColorExtractor extractor);
    }

    private static ColorExtractor instance;
    public final List<OnExtractedColorsChangedListener> listeners = new ArrayList<>();

    private ColorExtractor(Context context) {
        // Callbacks come on the main looper, so listeners run on the main thread.
        WallpaperManager.getInstance(context).addOnColorsChangedListener(this, new Handler(Looper.getMainLooper()));
    }

    public static synchronized ColorExtractor getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton never holds an activity.
            instance = new ColorExtractor(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onColorsChanged(WallpaperColors colors, int which) {
        // Iterates a copy, so a listener may remove itself during the callback.
        for (OnExtractedColorsChangedListener listener : new ArrayList<>(listeners)) {
            listener.onExtractedColorsChanged(this);
        }
    }
}
