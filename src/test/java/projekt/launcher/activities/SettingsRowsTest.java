package projekt.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import com.android.launcher3.BillingManager;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.PurchaseValidationCallback;
import com.android.launcher3.ValidationResponse;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.TestApps;
import projekt.launcher.activities.backupreset.BackupResetActivity;
import projekt.launcher.fragments.SearchFragment;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Settings reached from the launcher: search on each new screen and its close button, the
 * verification dialogs, what the At a glance, dock and search bar switches do on the launcher and
 * the way into backups.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    @Before
    public void usePreferencesOfThisTest() {
        TestApps.usePreferencesOfThisTest();
    }

    @After
    public void clearPreferences() {
        App.getPreferences().edit().clear().commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(SettingsActivity settings, String key) {
        SettingsActivityTest.page(settings).findPreference(key).performClick();
        idle();
    }

    /** Opens search from the toolbar. */
    private static SearchFragment search(SettingsActivity settings) {
        settings.findViewById(R.id.search).performClick();
        idle();
        return (SearchFragment) settings.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Each call opens search again from the page shown and returns the number of matching rows.
     */
    private static int hits(SettingsActivity settings, String query) {
        final SearchFragment search = search(settings);
        search.onQueryTextChange(query);
        return search.adapter.getItemCount();
    }

    @Test
    public void everyNewSettingsScreenIndexesItsPagesForSearch() {
        // Screens of earlier tests are never destroyed: start from an empty index.
        SettingsActivity.preferenceIds.clear();
        // Without this flag the new screen would not build the index that the search reads.
        ProjektLauncher.preferenceIndexPending = true;
        final SettingsActivity first = SettingsActivityTest.openSettings(null);
        final int found = hits(first, "blur");
        assertTrue(found > 0);

        LocalBroadcastManager.getInstance(first).sendBroadcast(new Intent("projekt.launcher.activity.action.RELOAD"));
        idle();
        assertTrue(first.isDestroyed());
        // The counts must match: the second screen's index neither drops nor repeats the rows the
        // first one found.
        assertEquals(found, hits(SettingsActivityTest.openSettings(null), "blur"));
    }

    @Test
    public void closingTheEmptySearchBoxLeavesSearch() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        final SearchFragment search = search(settings);
        assertEquals(R.id.searchFragment, SettingsActivityTest.nav(settings).getCurrentDestination().getId());
        // With an empty query, the close button leaves search for the home page instead of only
        // clearing the box.
        search.searchView.findViewById(R.id.search_close_btn).performClick();
        idle();
        assertEquals(R.id.homeFragment, SettingsActivityTest.nav(settings).getCurrentDestination().getId());
    }

    @Test
    public void aFailedValidationShowsTheVerificationErrorOnce() {
        final BillingManager billing = App.paymentManager;
        // The call is built only to hand to onFailure and is never executed. Retrofit needs a base
        // URL to build, hence localhost.
        final retrofit2.Call<ValidationResponse> call = new Retrofit.Builder().baseUrl("http://localhost/")
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(BillingManager.ValidationApi.class).validatePurchase(new JsonObject());
        // The callback sets the flag, then stops at the app state that a hidden string holds.
        assertThrows(NumberFormatException.class, () -> new PurchaseValidationCallback(billing, null)
                .onFailure(call, new IOException("offline")));

        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(settings.getString(R.string.plus_verification_error_title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.dismiss();
        // Clearing the shown dialogs means a null result below proves the second screen showed
        // nothing. The first screen already consumed the flag.
        ShadowDialog.reset();
        SettingsActivityTest.openSettings(null);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Sends RELOAD, which rebuilds the settings screen and the launcher, and returns the new launcher. */
    private static Launcher reload(SettingsActivity settings) {
        LocalBroadcastManager.getInstance(settings).sendBroadcast(new Intent("projekt.launcher.activity.action.RELOAD"));
        // Two seconds of looper time lets the rebuild's delayed work finish before the new
        // launcher is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return LauncherAppState.getInstanceNoCreate().launcher;
    }

    @Test
    public void atAGlanceShowsOnTheHomeScreenOnceItsSwitchIsOn() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        final Launcher before = LauncherAppState.getInstanceNoCreate().launcher;
        // Off by default, so the view starts hidden.
        assertEquals(View.GONE, before.findViewById(R.id.search_container_workspace).getVisibility());
        tap(settings, "home_widgets");
        tap(settings, "widget_smartspace");
        tap(settings, "pref_smartspace");

        final Launcher launcher = reload(settings);
        final View smartspace = launcher.findViewById(R.id.search_container_workspace);
        assertEquals(View.VISIBLE, smartspace.getVisibility());
        // On the home screen the view sits in the first workspace page; the dock test expects the
        // hotseat instead.
        assertSame(launcher.workspace.getChildAt(0), smartspace.getParent());
    }

    @Test
    public void theDockSwitchShowsAtAGlanceInTheDock() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_interface");
        tap(settings, "dock_fragment");
        tap(settings, "pref_show_smartspace_in_dock");

        final Launcher launcher = reload(settings);
        final View smartspace = launcher.findViewById(R.id.search_container_workspace);
        assertEquals(View.VISIBLE, smartspace.getVisibility());
        assertSame(launcher.hotseat, smartspace.getParent());
    }

    @Test
    public void withTheInlineSearchOffTheDrawersSearchBarOpensTheWebSearch() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_widgets");
        tap(settings, "widget_qsb");
        tap(settings, "pref_use_fallback_search");

        final ApplicationInfo google = new ApplicationInfo();
        google.packageName = "com.google.android.googlequicksearchbox";
        google.enabled = true;
        final PackageInfo googlePackage = new PackageInfo();
        googlePackage.packageName = google.packageName;
        googlePackage.applicationInfo = google;
        // The Google app is installed after the switch is tapped; the check expects the web search
        // to go to it.
        shadowOf(settings.getPackageManager()).installPackage(googlePackage);
        final Launcher launcher = LauncherAppState.getInstanceNoCreate().launcher;
        launcher.findViewById(R.id.search_container_all_apps).performClick();
        final Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals("android.intent.action.WEB_SEARCH", search.getAction());
        assertEquals(google.packageName, search.getComponent().getPackageName());
    }

    @Test
    public void theRootPageOpensBackupAndReset() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_backup_reset");
        final Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(BackupResetActivity.class.getName(), started.getComponent().getClassName());
        // A non-null result proves the started activity is declared and resolvable.
        assertNotNull(settings.getPackageManager().resolveActivity(started, 0));
    }
}
