package projekt.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Installs other apps on the test device: the small icon pack built from src/test/iconpack
 * (target/iconpack.apk) and plain launchable apps (whose APK file is that one too).
 */
public final class TestApps {
    /**
     * Package of the icon pack, also the key of its resources in ShadowPackageManager.resources.
     */
    public static final String ICON_PACK = "com.example.iconpack";

    private TestApps() {
    }

    /**
     * Drops the launcher's process-wide state and the preferences that an earlier test's
     * application left.
     */
    public static void reset() {
        App.getPreferences().edit().clear().commit();
        // Nulling these singletons makes the next test build them against its own application.
        ReflectionHelpers.setStaticField(com.android.launcher3.LauncherAppState.class, "instance", null);
        ReflectionHelpers.setStaticField(com.android.launcher3.compat.LauncherAppsCompat.class, "instance", null);
        ReflectionHelpers.setStaticField(com.android.launcher3.ItemIconProvider.class, "instance", null);
    }

    /**
     * Points the preferences holder, which App keeps from the first test, at this test's file.
     */
    public static void usePreferencesOfThisTest() {
        // The field name must match the holder's field. ReflectionHelpers throws if it does not.
        ReflectionHelpers.setField(App.getLauncherPrefs(), "sharedPrefs",
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(
                        org.robolectric.RuntimeEnvironment.getApplication()));
    }

    /**
     * After a test: no preference, running animation or pending traversal reaches the next one.
     */
    public static void cleanUp() {
        App.getPreferences().edit().clear().commit();
        // Runs work posted up to 2 s ahead. Anything scheduled later still reaches the next test.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    public static void installIconPack(Context context) throws Exception {
        ApplicationInfo app = install(context, ICON_PACK, "Test Icons");
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = activity(app, ICON_PACK + ".Icons");
        // The icon pack is listed only for this exact intent action.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), resolve);
        // Loads the APK at sourceDir, so target/iconpack.apk must exist before tests run.
        AssetManager assets = AssetManager.class.newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, app.sourceDir));
        Resources base = context.getResources();
        // Resources that the shadow package manager hands out for the icon pack's package.
        ShadowPackageManager.resources.put(ICON_PACK, new Resources(assets, base.getDisplayMetrics(), base.getConfiguration()));
    }

    /**
     * Installs an app with one launcher activity and returns that activity's component.
     */
    public static ComponentName installApp(Context context, String packageName, String className, String label) {
        ActivityInfo activity = activity(install(context, packageName, label), className);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        // LauncherActivityInfo has no public constructor. Progress 1f with false marks the app as
        // fully loaded, not incremental.
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                        activity, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle())));
        // Registered in both the package manager and LauncherApps, so the launcher's app list and
        // lookups agree.
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
        return new ComponentName(packageName, className);
    }

    /**
     * Adds a launcher activity {@code <packageName>.Main} to LauncherApps only: the package manager
     * knows no label for it.
     */
    public static void addLauncherActivity(Context context, String packageName, String label) {
        // The package is not installed and has no incremental state. The label comes only from
        // nonLocalizedLabel.
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(activity, null, Process.myUserHandle())));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
    }

    private static ApplicationInfo install(Context context, String packageName, String label) {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = packageName;
        pkg.applicationInfo.nonLocalizedLabel = label;
        // Every installed package points at the icon pack APK, so each has a real source file.
        pkg.applicationInfo.sourceDir = new java.io.File("target/iconpack.apk").getAbsolutePath();
        pkg.applicationInfo.dataDir = context.getCacheDir().getAbsolutePath();
        shadowOf(context.getPackageManager()).installPackage(pkg);
        // Null install source: no installer package is recorded.
        shadowOf(context.getPackageManager()).setInstallSourceInfo(packageName, null, null);
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
        return pkg.applicationInfo;
    }

    private static ActivityInfo activity(ApplicationInfo app, String className) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = app.packageName;
        activity.name = className;
        activity.applicationInfo = app;
        activity.nonLocalizedLabel = app.nonLocalizedLabel;
        // Exported, so other apps such as the launcher may start it.
        activity.exported = true;
        return activity;
    }
}
