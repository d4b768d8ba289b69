package com.android.launcher3;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import projekt.launcher.App;

/**
 * Every blur check below comes down to isBlurUnsupported; changing it changes all six.
 */
public final class ScreenUtils {

    /**
     * Large and extra-large screen layouts count as large.
     */
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits. The constants rise from small to extra-large, so >=
        // LARGE takes in both large and extra-large; an undefined size is 0.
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
        // Does not create the app state; none, or one with no launcher attached, both count as
        // restricted.
        return app == null || app.launcher == null;
    }

    /**
     * The current wallpaper as a bitmap, or null when there is none to read.
     */
    public static Bitmap getWallpaperBitmap(Context context) {
        Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
        // A live or non-bitmap wallpaper, or none, gives null.
        return wallpaper instanceof BitmapDrawable ? ((BitmapDrawable) wallpaper).getBitmap() : null;
    }

    /**
     * True when a live wallpaper is set.
     */
    public static boolean hasLiveWallpaper(Context context) {
        // A static image wallpaper has no WallpaperInfo, so this is false for it.
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    /**
     * Blurred wallpapers are not drawn on low-memory devices.
     */
    public static boolean isBlurUnsupported(Context context) {
        ActivityManager activityManager = ContextCompat.getSystemService(context, ActivityManager.class);
        // With no ActivityManager, blur counts as unsupported.
        return activityManager == null || activityManager.isLowRamDevice();
    }

    /**
     * The recents page's name for {@link #isBlurUnsupported(Context)}: its blur switch is disabled
     * while this holds.
     */
    public static boolean isBlurDisabled(Context context) {
        return isBlurUnsupported(context);
    }

    /**
     * The inverse of {@link #isBlurUnsupported(Context)}: the drawer page keeps it as
     * "blurSupported" and enables its blur switch while it holds.
     */
    public static boolean isBlurSupported(Context context) {
        return !isBlurUnsupported(context);
    }

    /**
     * Whether the app's device draws blur; a blur switch is turned off where it does not.
     */
    public static boolean supportsBlur() {
        // Uses App.instance, which must be set before this is called.
        return !isBlurUnsupported(App.instance);
    }

    /**
     * The recents page's name for {@link #supportsBlur()}.
     */
    public static boolean isBlurSupported() {
        return supportsBlur();
    }

    /**
     * The inverse of {@link #supportsBlur()}: the drawer page turns its blur switch off where
     * this holds.
     */
    public static boolean isLowRamDevice() {
        return !supportsBlur();
    }

    /**
     * The backup writer's name for {@link #getWallpaperBitmap(Context)}.
     */
    public static Bitmap getWallpaper(Context context) {
        return getWallpaperBitmap(context);
    }
}
