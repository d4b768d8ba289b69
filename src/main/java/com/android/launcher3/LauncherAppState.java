package com.android.launcher3;

import android.content.Context;

/**
 * Process-wide launcher state: the running launcher, the grid and the app model.
 */
public class LauncherAppState {
    private static LauncherAppState instance;

    /**
     * The running launcher, or null while none lives.
     */
    public Launcher launcher;

    public final LauncherModel model;

    private final InvariantDeviceProfile invariantDeviceProfile;

    private LauncherAppState(Context context) {
        invariantDeviceProfile = new InvariantDeviceProfile(context);
        model = new LauncherModel(context);
    }

    /**
     * Creates the state on first use, on the application context.
     */
    public static synchronized LauncherAppState getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherAppState(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Null until the state has been created by {@link #getInstance(Context)}.
     */
    public static LauncherAppState getInstanceNoCreate() {
        return instance;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return invariantDeviceProfile;
    }

    /**
     * The grid measurements for the given context's current configuration.
     */
    public DeviceProfile getDeviceProfile(Context context) {
        return new DeviceProfile(context);
    }
}
