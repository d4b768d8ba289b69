package com.android.launcher3;

import android.app.ActivityManager;
import android.os.Build;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class ScreenUtils {

    /**
     * Large and extra-large screen layouts count as large.
     */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True while no launcher runs: the home screen, its databases and its snapshot come from the
     * running launcher, so it can't be backed up.
     */
    public static boolean isRestricted(Context context) {
        LauncherAppState app = LauncherAppState.getInstanceNoCreate();
        return app == null || app.launcher == null;
    }

    /**
     * The current wallpaper as a bitmap, or null when there is none to read.
     */
    public static Bitmap getWallpaperBitmap(Context context) {
        Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
        return wallpaper instanceof BitmapDrawable ? ((BitmapDrawable) wallpaper).getBitmap() : null;
    }

    /**
     * True when a live wallpaper is set.
     */
    public static boolean hasLiveWallpaper(Context context) {
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    /**
     * Blurred wallpapers are not drawn on low-memory devices.
     */
    public static boolean isBlurUnsupported(Context context) {
        ActivityManager activityManager = ContextCompat.getSystemService(context, ActivityManager.class);
        return activityManager == null || activityManager.isLowRamDevice();
    }

    /**
     * Blur reads the wallpaper bitmap, which apps may no longer read from Android 13.
     */
    public static boolean supportsBlur() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }
}
