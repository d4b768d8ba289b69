package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;

import com.android.launcher3.LauncherState;

import ninja.sesame.lib.bridge.v1.SesameFrontend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import projekt.launcher.views.qsb.AllAppsQsbLayout;
import projekt.launcher.views.qsb.FallbackAppsSearchView;

@RunWith(RobolectricTestRunner.class)
public class DrawerSearchTest {

    @Before
    public void setUp() {
        // Drops the launcher state that earlier test classes leave, so the search sees this test's apps only.
        TestApps.reset();
    }

    @After
    public void clearPreferences() {
        // Settings stored by one test would otherwise apply in the next.
        App.getPreferences().edit().clear().commit();
        // A traversal left pending would run in the next test, against its own views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The label here is the title that the search matches.
     */
    private static void install(String packageName, String label) {
        TestApps.addLauncherActivity(RuntimeEnvironment.getApplication(), packageName, label);
    }

    @Test
    public void typingInTheSearchBarFiltersTheDrawersApps() {
        install("org.example.calendar", "Calendar");
        install("org.example.calculator", "Calculator");
        install("org.example.maps", "Maps");
        final ProjektLauncher launcher = AppStartTest.startLauncher();
        shadowOf(Looper.getMainLooper()).idle();
        launcher.stateManager.goToState(LauncherState.ALL_APPS);
        final AllAppsQsbLayout searchBar = launcher.findViewById(R.id.search_container_all_apps);
        assertEquals(3, launcher.appsView.getRecyclerView().getAdapter().getItemCount());

        searchBar.performClick();
        final FallbackAppsSearchView search = searchBar.fallbackSearchView;
        assertNotNull(search);
        // "CAL" matches Calendar and Calculator, ignoring case.
        search.setText("CAL");
        assertEquals(2, launcher.appsView.getRecyclerView().getAdapter().getItemCount());
        search.setText("calz");
        // No app matches: only the market search row shows.
        assertEquals(1, launcher.appsView.getRecyclerView().getAdapter().getItemCount());

        // Closing the drawer empties the search and shows every app again.
        launcher.stateManager.goToState(LauncherState.NORMAL);
        assertEquals(3, launcher.appsView.getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void logoStyleAndVisibilityFollowTheSettings() {
        final ProjektLauncher launcher = AppStartTest.startLauncher();
        shadowOf(Looper.getMainLooper()).idle();
        final AllAppsQsbLayout searchBar = launcher.findViewById(R.id.search_container_all_apps);
        final ImageView logo = searchBar.findViewById(R.id.g_icon);
        // By default the logo is the monochrome one.
        assertEquals(R.drawable.ic_qsb_google_monochrome, shadowOf(logo.getDrawable()).getCreatedFromResId());

        App.getPreferences().edit().putBoolean("pref_show_search_bar_colored_g", true).commit();
        assertEquals(R.drawable.ic_qsb_google_colored, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // Turning the bar off hides it entirely.
        App.getPreferences().edit().putBoolean("pref_show_drawer_search_bar", false).commit();
        assertEquals(View.GONE, searchBar.getVisibility());
    }

    @Test
    public void logoTapAsksForTheAssistant() {
        final ProjektLauncher launcher = AppStartTest.startLauncher();
        shadowOf(Looper.getMainLooper()).idle();
        final AllAppsQsbLayout searchBar = launcher.findViewById(R.id.search_container_all_apps);

        searchBar.findViewById(R.id.g_icon).performClick();
        assertEquals(Intent.ACTION_ASSIST,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void withSesameConnectedTheBarShowsItsLogoAndOpensItsSearch() {
        // Sesame's package must be installed before the frontend is initialised, for the bar to
        // use it.
        final android.content.pm.PackageInfo sesame = new android.content.pm.PackageInfo();
        sesame.packageName = "ninja.sesame.app.edge";
        sesame.applicationInfo = new ApplicationInfo();
        sesame.applicationInfo.packageName = sesame.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sesame);
        SesameFrontend.init(RuntimeEnvironment.getApplication(), new SesameConnectionDispatcher());
        App.getPreferences().edit().putBoolean("pref_enable_sesame_search", true).commit();
        try {
            final ProjektLauncher launcher = AppStartTest.startLauncher();
            shadowOf(Looper.getMainLooper()).idle();
            final AllAppsQsbLayout searchBar = launcher.findViewById(R.id.search_container_all_apps);
            final ImageView logo = searchBar.findViewById(R.id.g_icon);
            assertEquals(R.drawable.ic_qsb_sesame_monochrome, shadowOf(logo.getDrawable()).getCreatedFromResId());

            searchBar.performClick();
            // With Sesame on, tapping the bar opens Sesame's search rather than the drawer's own
            // search field.
            final Intent search = shadowOf(launcher).getNextStartedActivity();
            assertEquals("ninja.sesame.app.action.OPEN_SEARCH", search.getAction());
            assertEquals(sesame.packageName, search.getPackage());
        } finally {
            // Removes the package and initialises the frontend again, so tests that run later do
            // not start with Sesame present.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(sesame.packageName);
            SesameFrontend.init(RuntimeEnvironment.getApplication(), new SesameConnectionDispatcher());
        }
    }
}
