package projekt.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.android.launcher3.KnownPackages;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.StringDecoder;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.fragments.SearchFragment;

/**
 * Tests the settings screen opened from a running launcher: page navigation, search, links into
 * pages, RELOAD, the purchase dialogs, and what happens when no launcher is running.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void clearPreferences() {
        // commit() writes synchronously, so the next test's app starts from empty preferences.
        App.getPreferences().edit().clear().commit();
    }

    /** Starts the launcher, then settings the way the launcher's settings action does. */
    public static SettingsActivity openSettings(Intent extras) {
        // LocalBroadcastManager outlives each test's application: drop the screens that earlier
        // tests left registered, so a RELOAD reaches this test's screens only.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The launcher is started first: with no launcher running, settings starts the launcher
        // and finishes (see the last test).
        final Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        final ActivityController<ProjektLauncher> launcherController =
                Robolectric.buildActivity(ProjektLauncher.class, home).setup();
        final ProjektLauncher launcher = launcherController.get();
        final Intent intent = new Intent(launcher, SettingsActivity.class);
        // FILL_IN_ACTION copies the action of extras along with its extras, so a link action such
        // as the integration one reaches settings. The component stays SettingsActivity.
        if (extras != null) intent.fillIn(extras, Intent.FILL_IN_ACTION);
        final ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        final SettingsActivity settings = controller.get();
        // Navigation and fragment transactions posted during setup run only when the main looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    static NavController nav(SettingsActivity settings) {
        return ((NavHostFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    public static PreferenceFragmentCompat page(SettingsActivity settings) {
        final Fragment host = settings.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The page shown is the nav host's primary navigation fragment. The cast fails on pages
        // that are not preference pages, such as search.
        return (PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a row of the page shown and checks that it lands on the page with that id. */
    private static void open(SettingsActivity settings, String row, int destination) {
        page(settings).findPreference(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Entry names are compared rather than raw ids, so a failure names both pages.
        assertEquals(settings.getResources().getResourceEntryName(destination),
                settings.getResources().getResourceEntryName(nav(settings).getCurrentDestination().getId()));
        // Every page shows its own preferences, and the toolbar shows the page's label.
        assertTrue(page(settings).getPreferenceScreen().getPreferenceCount() > 0);
        assertEquals(nav(settings).getCurrentDestination().getLabel().toString(),
                ((TextView) settings.findViewById(R.id.title)).getText().toString());
    }

    private static void back(SettingsActivity settings) {
        // Callers pop only as often as they opened, so the root page is never popped.
        nav(settings).popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsOpenFromTheLauncherAndReachEveryPage() {
        final SettingsActivity settings = openSettings(null);
        assertEquals(R.id.homeFragment, nav(settings).getCurrentDestination().getId());
        assertEquals(settings.getString(R.string.settings_home_title),
                ((TextView) settings.findViewById(R.id.title)).getText().toString());

        open(settings, "home_iconography", R.id.iconographyFragment);
        // These four page ids are looked up by entry name through getIdentifier.
        for (String[] area : new String[][] {{"workspace_iconography", "iconDesktopFragment"},
                {"dock_iconography", "iconDockFragment"}, {"appdrawer_iconography", "iconDrawerFragment"},
                {"folder_iconography", "iconFolderFragment"}}) {
            open(settings, area[0], settings.getResources().getIdentifier(area[1], "id", settings.getPackageName()));
            back(settings);
        }
        // Returns to the home page, because open only taps rows of the page currently shown.
        back(settings);
        open(settings, "home_colors", R.id.colorFragment);
        back(settings);
        open(settings, "home_typography", R.id.typographyFragment);
        back(settings);
        open(settings, "home_grids", R.id.gridFragment);
        back(settings);
        open(settings, "home_interface", R.id.interfaceFragment);
        open(settings, "desktop_fragment", R.id.interfaceDesktopFragment);
        back(settings);
        open(settings, "dock_fragment", R.id.interfaceDockFragment);
        back(settings);
        open(settings, "drawer_fragment", R.id.interfaceDrawerFragment);
        back(settings);
        back(settings);
        open(settings, "home_widgets", R.id.widgetFragment);
        open(settings, "widget_qsb", R.id.qsb);
        back(settings);
        open(settings, "widget_smartspace", R.id.smartspace);
        back(settings);
        back(settings);
        open(settings, "home_animations", R.id.animationsFragment);
        back(settings);
        open(settings, "home_gestures", R.id.gesturesFragment);
        back(settings);
        open(settings, "home_integrations", R.id.integrationsFragment);
        back(settings);
        open(settings, "home_debugging", R.id.debuggingFragment);
    }

    @Test
    public void searchFindsAPreferenceByTitleAndOpensItsPage() {
        // Screens of earlier tests are never destroyed: start from an empty index.
        SettingsActivity.preferenceIds.clear();
        // With the flag set, opening settings fills preferenceIds; the assertion after the search
        // tap checks this.
        ProjektLauncher.preferenceIndexPending = true;
        final SettingsActivity settings = openSettings(null);
        settings.findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.searchFragment, nav(settings).getCurrentDestination().getId());
        assertFalse(SettingsActivity.preferenceIds.isEmpty());
        final SearchFragment search = (SearchFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();

        // Titles match without regard to case; a query that matches nothing shows the not-found text.
        search.onQueryTextChange("zzz");
        assertEquals(View.VISIBLE, search.notFoundContainer.getVisibility());
        assertEquals(settings.getString(R.string.pref_search_not_found, "zzz"),
                ((TextView) search.notFoundContainer.findViewById(R.id.search_not_found)).getText().toString());
        search.onQueryTextChange("DOCK SHADOW");
        assertEquals(View.GONE, search.notFoundContainer.getVisibility());
        // "DOCK SHADOW" must match exactly one row, and that row belongs to the dock interface
        // page.
        assertEquals(1, search.adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // The recycler view has no children until it is measured and laid out; 1080 by 1920 leaves
        // room for the single row.
        search.recyclerView.measure(0, 0);
        search.recyclerView.layout(0, 0, 1080, 1920);
        search.recyclerView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.interfaceDockFragment, nav(settings).getCurrentDestination().getId());
    }

    @Test
    public void sesameAndWidgetLinksLandOnTheirPages() {
        final SettingsActivity sesame = openSettings(new Intent("ninja.sesame.app.action.CONFIG_INTEGRATION")
                .putExtra("first_run", true));
        assertEquals(R.id.integrationsFragment, nav(sesame).getCurrentDestination().getId());
        assertTrue(page(sesame).requireArguments().getBoolean("first_run"));

        // RELOAD rebuilds the screen, which stays on the page that the link opened.
        final ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(sesame), "controller");
        LocalBroadcastManager.getInstance(sesame).sendBroadcast(new Intent("projekt.launcher.activity.action.RELOAD"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sesame.isDestroyed());
        assertEquals(R.id.integrationsFragment, nav((SettingsActivity) controller.get()).getCurrentDestination().getId());

        // This intent has no action, so only the extra selects the widgets page.
        final SettingsActivity widgets = openSettings(new Intent().putExtra("launch_widgets_fragment", true));
        assertEquals(R.id.widgetFragment, nav(widgets).getCurrentDestination().getId());
    }

    @Test
    public void reloadBroadcastRecreatesAndTitleLongPressOpensAppDetails() {
        final SettingsActivity settings = openSettings(null);
        settings.findViewById(R.id.title).performLongClick();
        // This is null if the long press started nothing, and the next line then fails.
        final Intent details = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + settings.getPackageName(), details.getDataString());

        LocalBroadcastManager.getInstance(settings)
                .sendBroadcast(new Intent("projekt.launcher.activity.action.RELOAD"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isDestroyed());
    }

    @Test
    public void getPlusOffersThePlayStoreAndTheInAppPurchase() {
        // A Play Store to bind: its billing stand-in sells nothing.
        final ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Billing");
        final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The toast checked at the end, with error code 4, expects this service to be registered
        // for the billing bind action.
        packages.addServiceIfNotPresent(store);
        packages.addIntentFilterForService(store, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        final SettingsActivity settings = openSettings(null);

        page(settings).findPreference("home_get_plus").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.home_category_get_plus_dialog_title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + KnownPackages.launcherPackage,
                shadowOf(settings).getNextStartedActivity().getDataString());

        page(settings).findPreference("home_get_plus").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The purchase answer arrives off the main thread. Up to 20 idles of 100 ms, two seconds
        // of looper time, wait for the toast.
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(settings.getString(R.string.iap_error, 4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneOffDialogsShowForTheirFlags() {
        // Each flag set here makes a new settings screen show one of the three dialogs whose
        // titles are checked below.
        App.getPreferences().edit().putBoolean(StringDecoder.decode(-8497958423664L), true)
                .putBoolean(StringDecoder.decode(-8944635022448L), true)
                .putBoolean(StringDecoder.decode(-9249577700464L), true).commit();
        final SettingsActivity settings = openSettings(null);
        final List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            titles.add(((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        }
        assertTrue(titles.containsAll(List.of(settings.getString(R.string.pro_purchase_verified),
                settings.getString(R.string.plus_verification_error_title),
                settings.getString(R.string.plus_verification_failed_title))));
        // The two verification dialogs close only through their button.
        final AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(failed).isCancelable());
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(failed.isShowing());
    }

    @Test
    public void withoutARunningLauncherSettingsOpenTheLauncherAndClose() {
        // Clearing the launcher reference makes settings behave as if no launcher runs. The
        // instance is null when no earlier test created it.
        if (LauncherAppState.getInstanceNoCreate() != null) LauncherAppState.getInstanceNoCreate().launcher = null;
        final ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        final Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ProjektLauncher.class.getName(), started.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
