package projekt.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.LockScreenMode;

import java.io.File;

import projekt.launcher.App;
import projekt.launcher.TestApps;
import projekt.launcher.PreferencesProvider;
import projekt.launcher.R;
import projekt.launcher.fragments.behaviour.GesturesFragment;

/**
 * Robolectric tests for the gestures, animations, debugging and integrations settings pages. The
 * app and the launcher model are shared across tests, so each test starts with fresh preferences
 * and leaves none behind.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviourAdvancedPagesTest {

    /** A new process builds its preferences holder anew; so does each test's application. */
    @Before
    public void freshPreferences() throws ClassNotFoundException {
        // Kotlin's lazy drops its initializer once it has computed a value, so it is put back
        // before the value is reset; without it the next read would fail.
        ReflectionHelpers.setField(App.preferencesHolder, "initializer", PreferencesProvider.instance);
        // The uninitialized marker makes the next read of the holder build the preferences again
        // instead of returning the previous test's instance.
        ReflectionHelpers.setField(App.preferencesHolder, "_value",
                ReflectionHelpers.getStaticField(Class.forName("kotlin.UNINITIALIZED_VALUE"), "INSTANCE"));
    }

    @After
    public void clearPreferences() {
        // commit, not apply, so the clearing is written before the next test reads the
        // preferences.
        App.getPreferences().edit().clear().commit();
        // Kills recorded by restart actions would otherwise make wasKilled true in the next test.
        ShadowProcess.clearKilledProcesses();
        // The launcher's app model outlives the test's application.
        LauncherAppState.getInstanceNoCreate().model.getApps().clear();
    }

    /** Opens settings from the launcher, then the root page's row. */
    private static PreferenceFragmentCompat openPage(Intent extras, String row) {
        final SettingsActivity settings = SettingsActivityTest.openSettings(extras);
        if (row != null) {
            // The click navigates; idling the main looper lets the new page attach before it is
            // looked up.
            SettingsActivityTest.page(settings).findPreference(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return SettingsActivityTest.page(settings);
    }

    /** What the list dialog does with a pick: the change listener first, then the value. */
    private static boolean pick(ListPreference preference, String value) {
        // A refused change leaves the stored value untouched, as the real dialog does, and callers
        // can assert on the false.
        if (!preference.callChangeListener(value)) return false;
        preference.setValue(value);
        return true;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void installPackage(String packageName, String label) {
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void installLauncherApp(String packageName, String label) {
        installPackage(packageName, label);
        TestApps.addLauncherActivity(RuntimeEnvironment.getApplication(), packageName, label);
    }

    /** Runs the main looper until a background load has shown an alert other than the one given. */
    static Dialog awaitDialog(Dialog before) throws InterruptedException {
        // At most 200 rounds of 10 ms, about 2 seconds. If no new AlertDialog shows in that time,
        // whatever is latest is returned and the caller's checks fail. Comparing with before keeps
        // a dialog left from an earlier step from passing.
        for (int i = 0; i < 200 && (ShadowDialog.getLatestDialog() == before
                || !(ShadowDialog.getLatestDialog() instanceof AlertDialog)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickFromList(Dialog dialog, int position) {
        final ListView list = ((AlertDialog) dialog).getListView();
        // performItemClick needs the row's view, which the adapter builds here with nothing to
        // reuse; position and id are passed as the same number.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gesturesLockModeAsksForItsGrantAndIsStored() {
        final PreferenceFragmentCompat page = openPage(null, "home_gestures");
        final ListPreference mode = page.findPreference("pref_lock_screen_mode");
        // The picks below use these values, in the order the list dialog shows them.
        assertEquals("screen_lock_device_admin", mode.getEntryValues()[0].toString());
        assertEquals("screen_lock_accessibility", mode.getEntryValues()[1].toString());

        assertTrue(pick(mode, "screen_lock_accessibility"));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted().getAction());
        assertEquals(page.getString(R.string.accessibility_service_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(LockScreenMode.ACCESSIBILITY, App.getLauncherPrefs().getLockScreenMode());

        assertTrue(pick(mode, "screen_lock_device_admin"));
        final Intent admin = nextStarted();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals(new ComponentName(page.requireContext(), GesturesFragment.DeviceAdminHandler.class),
                admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals(LockScreenMode.DEVICE_ADMIN, App.getLauncherPrefs().getLockScreenMode());
    }

    @Test
    public void gesturesCustomAppShowsTheAppChooserAndStoresThePick() throws InterruptedException {
        installLauncherApp("org.example.maps", "Maps");
        final PreferenceFragmentCompat page = openPage(null, "home_gestures");
        final ListPreference homeHold = page.findPreference("pref_home_down_action");

        // The value waits for the pick in the chooser.
        final Dialog before = ShadowDialog.getLatestDialog();
        assertFalse(pick(homeHold, "custom_app"));
        // Row 0 is Maps, the app installed above.
        pickFromList(awaitDialog(before), 0);

        assertEquals("org.example.maps", App.getPreferences().getString("pref_home_down_package", null));
        assertEquals("custom_app", homeHold.getValue());
        assertEquals("Open Maps", homeHold.getSummary().toString());
    }

    @Test
    public void unpaidGesturesStayLockedExceptHomeHold() {
        // Both actions start at a stored value, so a refused change can be told apart from an
        // unset one.
        App.getPreferences().edit().putString("pref_double_tap_action", "all_apps")
                .putString("pref_home_down_action", "all_apps").commit();
        final PreferenceFragmentCompat page = openPage(null, "home_gestures");

        // Unpaid, the pick is refused and the stored all_apps stays.
        assertFalse(pick(page.findPreference("pref_double_tap_action"), "qs_expand"));
        assertEquals("all_apps", App.getPreferences().getString("pref_double_tap_action", null));
        assertTrue(pick(page.findPreference("pref_home_down_action"), "qs_expand"));
        assertEquals("qs_expand", App.getPreferences().getString("pref_home_down_action", null));
    }

    @Test
    public void animationSpeedIsPickedOnItsPage() {
        final ListPreference speed = openPage(null, "home_animations").findPreference("pref_animation_speed");
        assertEquals("default", speed.getValue());
        assertTrue(pick(speed, "fast"));
        assertEquals(0.5f, LauncherUtilities.getAnimationSpeed(), 0f);
    }

    @Test
    public void debuggingRestartsAndResetsAfterConfirmation() {
        final PreferenceFragmentCompat page = openPage(null, "home_debugging");
        // The shadow records kills by pid; the restart is expected to kill this process's own pid.
        final int pid = Process.myPid();

        page.findPreference("restart_launcher").performClick();
        assertTrue(ShadowProcess.wasKilled(pid));
        assertTrue(App.getPreferences().getBoolean("reset_after_restart", false));

        // Settings are reset only once confirmed.
        App.getPreferences().edit().putString("pref_double_tap_action", "all_apps").commit();
        // Clears the restart's kill so the checks below see only the reset's.
        ShadowProcess.clearKilledProcesses();
        page.findPreference("reset_configuration").performClick();
        assertEquals("all_apps", App.getPreferences().getString("pref_double_tap_action", null));
        assertFalse(ShadowProcess.wasKilled(pid));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(App.getPreferences().contains("pref_double_tap_action"));
        assertTrue(ShadowProcess.wasKilled(pid));

        final File home = page.requireContext().getDatabasePath("launcher.db");
        // Mode 0 is private; this makes sure the file exists, so its deletion after the
        // confirmation can be seen.
        page.requireContext().openOrCreateDatabase("launcher.db", 0, null).close();
        page.findPreference("reset_homescreen").performClick();
        assertTrue(home.exists());
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(home.exists());
    }

    @Test
    public void integrationsWithoutTheAppsOfferTheirInstall() {
        final PreferenceFragmentCompat page = openPage(null, "home_integrations");
        final Preference install = page.findPreference("pref_sesame_installation");
        // With the app not installed, the install row shows and the search switch is disabled.
        assertTrue(install.isVisible());
        assertFalse(page.findPreference("pref_enable_sesame_search").isEnabled());
        install.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=ninja.sesame.app.edge",
                nextStarted().getDataString());

        // Without the companion app the minus-one switch stays off and explains what is missing.
        assertFalse(page.findPreference("pref_enable_minus_one").callChangeListener(true));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sesameFirstRunOffersItsSearchForHomeHold() {
        installPackage("ninja.sesame.app.edge", "Sesame");
        // The configuration intent with first_run opens settings on the integrations page and
        // shows the offer dialog pressed below.
        final PreferenceFragmentCompat page = openPage(new Intent("ninja.sesame.app.action.CONFIG_INTEGRATION")
                .putExtra("first_run", true), null);
        assertFalse(page.findPreference("pref_sesame_installation").isVisible());
        assertTrue(page.findPreference("pref_enable_sesame_search").isEnabled());

        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("sesame_search", App.getPreferences().getString("pref_home_down_action", null));
    }
}
