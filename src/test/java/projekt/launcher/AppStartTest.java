package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.BuildInfo;
import com.android.launcher3.LauncherAppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static ProjektLauncher startLauncher() {
        // LocalBroadcastManager is a static singleton that outlives each test's application: drop
        // the launchers that earlier tests left registered, so a RELOAD reaches this one only.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        final Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails if the manifest stops sending the home intent to ProjektLauncher.
        assertEquals(ProjektLauncher.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(home, 0).activityInfo.name);
        // setup takes the activity through create, start, resume and visible, as a real start
        // would.
        return Robolectric.buildActivity(ProjektLauncher.class, home).setup().get();
    }

    @After
    public void clearPreferences() {
        // App keeps its preferences in a static holder that outlives each test's application.
        App.getPreferences().edit().clear().commit();
    }

    @Test
    public void homeIntentStartsTheLauncherUnpaidWithNightModeOfTheTheme() {
        final ProjektLauncher launcher = startLauncher();

        assertSame(RuntimeEnvironment.getApplication(), App.instance);
        assertSame(launcher, LauncherAppState.getInstanceNoCreate().launcher);
        // No Play Store answers the billing client here, so no licence is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(Integer.parseInt(BuildInfo.versionCode), App.instance.storedVersion);
        // The default theme is the transparent one, a dark theme.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void lightThemeTurnsNightModeOff() {
        App.getPreferences().edit().putString("pref_launcher_theme", "light_theme").commit();
        // Set to the opposite first, so the assertion shows that onCreate changed it.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        // Runs the application's onCreate again to reapply the theme from preferences.
        App.instance.onCreate();

        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void onlyWatchedPackagesRestartTheLauncher() {
        // Killed processes are recorded across tests; clear them so the first check starts clean.
        ShadowProcess.clearKilledProcesses();
        broadcastPackageChange("com.example.other");
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(App.getPreferences().getBoolean("reset_after_restart", false));

        // A watched package: the change kills the process and sets reset_after_restart for the
        // next start.
        broadcastPackageChange("ninja.sesame.app.edge");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(App.getPreferences().getBoolean("reset_after_restart", false));
    }

    private static void broadcastPackageChange(String pkg) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:" + pkg)));
        // Idles so the registered receiver handles the broadcast before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
