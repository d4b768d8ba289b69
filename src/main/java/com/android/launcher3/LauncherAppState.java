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

    /**
     * The application context the state was made on.
     */
    public final Context appContext;

    /**
     * Progress of a running icon-pack load; -1 when none runs.
     */
    public static class ProgressState {
        public int progress = -1;
    }

    public final ProgressState progressState = new ProgressState();

    private final InvariantDeviceProfile invariantDeviceProfile;

    /**
     * The icon-pack handler.
     */
    public final LauncherIntents iconsHandler;

    /**
     * Per-app icon and title overrides.
     */
    public final IconCache iconCache;

    /**
     * Draws the launcher's icons; both are named by class-name resources.
     */
    public final IconProvider iconProvider;
    public final BaseIconProvider drawableFactory;

    /**
     * Builds the edit sheet's icon popup.
     */
    public final IconEditHelper popupFactory;

    /**
     * The launcher's databases: the home screen items, the icon cache and the widget previews.
     */
    public final DatabaseHelper launcherDbHelper;
    public final DatabaseHelper iconDbHelper;
    public final DatabaseHelper widgetPreviewDbHelper;

    private LauncherAppState(Context context) {
        instance = this;
        appContext = context;
        invariantDeviceProfile = new InvariantDeviceProfile(context);
        iconsHandler = new LauncherIntents(context);
        iconCache = new IconCache(context);
        popupFactory = new IconEditHelper(context);
        model = new LauncherModel(context);
        iconProvider = LauncherUtilities.createOverridableInstance(IconProvider.class, context, R.string.icon_provider_class);
        drawableFactory = LauncherUtilities.createOverridableInstance(BaseIconProvider.class, context, R.string.drawable_factory_class);
        launcherDbHelper = new DatabaseHelper(context, "launcher.db",
                "CREATE TABLE items (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                        + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER)");
        iconDbHelper = new DatabaseHelper(context, "app_icons.db",
                "CREATE TABLE icons (component TEXT, profileId INTEGER, label TEXT, icon BLOB,"
                        + " PRIMARY KEY (component, profileId))");
        widgetPreviewDbHelper = new DatabaseHelper(context, "widgetpreviews.db",
                "CREATE TABLE previews (component TEXT, profileId INTEGER, size TEXT, preview BLOB,"
                        + " PRIMARY KEY (component, profileId, size))");
    }

    /**
     * Creates the state on first use, on the application context.
     */
    public static synchronized LauncherAppState getInstance(Context context) {
        if (instance == null) {
            new LauncherAppState(context.getApplicationContext());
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

    /**
     * The icon-pack handler with the chosen pack's appfilter read.
     */
    public LauncherIntents getIconsHandler() {
        iconsHandler.ensureLoaded();
        return iconsHandler;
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
