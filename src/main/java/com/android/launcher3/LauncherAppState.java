package com.android.launcher3;

import android.app.Activity;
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

    /**
     * The running launcher as an activity, held beside {@link #launcher} (null while none lives).
     */
    public Activity activity;

    /**
     * Hands on the running launcher ({@link #getLauncher()}).
     */
    public final LauncherAppState launcherHolder = this;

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
    public final IconsHandler iconsHandler;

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
    public final DatabaseHelper.Databases dbHolder;

    /**
     * The home screen items' database, as the launcher provider holds it.
     */
    public final DatabaseHelper.Holder provider;

    private LauncherAppState(Context context) {
        // Set before the fields are built, so code the constructor runs that calls getInstance
        // gets this partly built state rather than making a second one.
        instance = this;
        appContext = context;
        invariantDeviceProfile = new InvariantDeviceProfile(context);
        iconsHandler = new IconsHandler(context);
        iconCache = new IconCache(context);
        popupFactory = new IconEditHelper(context);
        model = new LauncherModel(context);
        iconProvider = LauncherUtilities.createOverridableInstance(IconProvider.class, context, R.string.icon_provider_class);
        drawableFactory = LauncherUtilities.createOverridableInstance(BaseIconProvider.class, context, R.string.drawable_factory_class);
        dbHolder = new DatabaseHelper.Databases(context);
        // These come after dbHolder, as they wrap its helpers; the model and icon cache get theirs
        // only here, so they are null while the earlier constructors run.
        provider = new DatabaseHelper.Holder(dbHolder.launcherHelper);
        iconCache.iconDbHolder = new DatabaseHelper.Holder(dbHolder.iconDatabase);
        model.databaseHelper = dbHolder;
        model.widgetPreviewCache = new DatabaseHelper.Holder(dbHolder.widgetPreviewHelper);
    }

    /**
     * Creates the state on first use, on the application context.
     */
    public static synchronized LauncherAppState getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so appContext outlives any one activity; the
            // constructor stores itself in instance.
            new LauncherAppState(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Null until the state has been created by {@link #getInstance(Context)}.
     */
    public static LauncherAppState getInstanceNoCreate() {
        // Never creates the state, for callers such as onDestroy that must not make it.
        return instance;
    }

    /**
     * The state, or null while none has been made (as {@link #getInstanceNoCreate()}).
     */
    public static LauncherAppState getInstance() {
        return instance;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    /**
     * The icon-pack handler with the chosen pack's appfilter read.
     */
    public IconsHandler getIconsHandler() {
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
        // A new profile on every call, for that context's configuration; nothing is cached.
        return new DeviceProfile(context);
    }
}
