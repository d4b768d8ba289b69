package com.android.launcher3;

import android.app.ActivityManager;
import android.os.Build;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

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
     * The current wallpaper as a bitmap, or null when there is none to read.
     */
    public static Bitmap getWallpaperBitmap(Context context) {
        Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
        return wallpaper instanceof BitmapDrawable ? ((BitmapDrawable) wallpaper).getBitmap() : null;
    }

    /**
     * Blur is unavailable on low-RAM devices: blurring the wallpaper costs a full-size bitmap.
     */
    public static boolean isBlurUnsupported(Context context) {
        ActivityManager activityManager = context.getSystemService(ActivityManager.class);
        return activityManager == null || activityManager.isLowRamDevice();
    }

    /**
     * Blur reads the wallpaper bitmap, which apps may no longer read from Android 13.
     */
    public static boolean supportsBlur() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }
}
