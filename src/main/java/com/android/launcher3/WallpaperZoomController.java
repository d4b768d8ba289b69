/*
 * Decides at construction whether wallpaper zoom-out can be driven, first by calling
 * WallpaperManager.setWallpaperZoomOut directly and, if that method is missing, by scanning logcat
 * for a denied call, then applies the wallpaper_zoom preference and listens for its changes.
 * setZoom sends a value through a raw IWindowSession binder when one was obtained, otherwise
 * through the WallpaperManager, and records it in currentZoom so repeated values are skipped. Any
 * throwable other than NoSuchMethodError from the probe leaves the constructor unchanged through
 * sneakyThrow.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Timer;

import projekt.launcher.App;

/**
 * Implementation of the ZoomController based on hidden api's
 */
@SuppressLint("PrivateApi")
@TargetApi(Build.VERSION_CODES.R)
public final class WallpaperZoomController extends ZoomController implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set only when the direct probe call succeeded; stays null on the logcat path.
     */
    public WallpaperManager wallpaperManager;
    /**
     * Set only on the logcat path when a matching line was found; setZoom prefers it over
     * wallpaperManager.
     */
    public IBinder windowSessionBinder;
    /**
     * Last zoom sent; it starts at 0f, so a first request for 0f is skipped as unchanged.
     */
    public float currentZoom;
    /**
     * Mirrors the preference; when false, setZoom forces every request to 1f.
     */
    public boolean zoomEnabled = true;
    public boolean supported;

    public WallpaperZoomController(Context context) {
        super(context);

        try {
            //check if setWallpaperZoomOut() call is supported by just trying it
            try {
                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                // A NoSuchMethodError here falls through to the logcat check.
                wallpaperManager.setWallpaperZoomOut(null, 0f);
                supported = true;
                this.wallpaperManager = wallpaperManager;

                //we are done here when setWallpaperZoomOut is supported
            } catch (NoSuchMethodError ignored) {
            }

            //if not supported, look in the log for a denied setWallpaperZoomOut call
            if (!supported) {
                // Plain logcat keeps streaming, so reading only stops once the process is
                // destroyed, on a match or by the timer.
                final Process process = Runtime.getRuntime().exec("logcat");
                //set a timer to kill the process after 1 sec, if no result until now
                final Timer timer = new Timer();
                // Destroys logcat after 1000 ms unless a match ended it earlier.
                timer.schedule(new ProcessKillerTask(process), 1000);
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), Charsets.UTF_8))) {
                    // The lines are iterated once; any exception raised while reading is
                    // swallowed.
                    Sequence<String> lines = new ConstrainedOnceSequence<>(new LinesSequence(reader));
                    try {
                        for (Iterator<String> iterator = lines.iterator(); iterator.hasNext(); ) {
                            String line = iterator.next();
                            // Both substrings must appear in the same line, compared
                            // case-sensitively.
                            if (StringsKt.contains$default(line, "setWallpaperZoomOut", false, 2, null) &&
                                    StringsKt.contains$default(line, "denied", false, 2, null)) {
                                supported = true;
                            }
                            // Destroying the process ends the stream, which stops the loop.
                            if (supported) {
                                //we found it - no need to continue
                                timer.cancel();
                                process.destroyForcibly();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Waits for the process to exit, then cancels the timer in case it has not fired
                // yet.
                process.waitFor();
                timer.cancel();

                //if is supported get IWindowSession binder
                windowSessionBinder = supported ? WindowManagerGlobal.getWindowSession().asBinder() : null;
            }

            //apply the current zoom setting
            updateZoom();

            //register listener for wallpaper zoom setting changes
            App.Companion.getInstance().preferences.registerOnSharedPreferenceChangeListener(this);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean isSupported() {
        return supported;
    }

    /**
     * Reads wallpaper_zoom (default true) and maps enabled to 0f and disabled to 1f; with no
     * tracked launcher or root view the token is null and setZoom does nothing.
     */
    public final void updateZoom() {
        zoomEnabled = App.Companion.getInstance().preferences.getBoolean("wallpaper_zoom", true);
        LauncherTracker state = LauncherTracker.getInstance();
        LauncherViews launcher = state == null ? null : state.launcherViews;
        ViewGroup rootView = launcher == null ? null : launcher.rootView;

        setZoom(rootView == null ? null : rootView.getWindowToken(), zoomEnabled ?
                0f : 1f);
    }

    @Override
    public float getZoom() {
        return currentZoom;
    }

    @Override
    public void setZoom(IBinder token, float zoom) {
        // Example: with zoom disabled, a request for 0.3f becomes 1f and is sent only if
        // currentZoom is not already 1f.
        if (!zoomEnabled) {
            zoom = 1f;
        }
        // A null token or an unchanged value is a no-op that leaves currentZoom as it was.
        if (zoom != currentZoom && token != null) {
            if (windowSessionBinder != null) {
                // one-way IWindowSession transaction carrying the window token and the zoom value
                final Parcel data = Parcel.obtain();
                // The parcel is written in order: interface descriptor, window token, zoom value.
                data.writeInterfaceToken("android.view.IWindowSession");
                data.writeStrongBinder(token);
                data.writeFloat(zoom);
                try {
                    if (windowSessionBinder != null) {
                        // Sent one-way with no reply parcel; a failure is ignored.
                        windowSessionBinder.transact(21, data, null, Binder.FLAG_ONEWAY);
                    }
                } catch (Exception ignored) {
                } finally {
                    data.recycle();
                }
            } else if (wallpaperManager != null) {
                wallpaperManager.setWallpaperZoomOut(token, zoom);
            }
            // Recorded even if the binder call failed, so the same value is not retried.
            currentZoom = zoom;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the wallpaper_zoom key triggers a refresh.
        if (Intrinsics.areEqual(key, "wallpaper_zoom")) {
            updateZoom();
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any throwable, checked or not, escape without a throws clause;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // method never returns normally.
        throw (T) thrown;
    }
}
