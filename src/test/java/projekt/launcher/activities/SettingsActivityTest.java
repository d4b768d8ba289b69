package projekt.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import com.android.launcher3.LauncherAppState;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void clearPreferences() {
        App.getPreferences().edit().clear().commit();
    }

    /** Starts the launcher, then settings the way the launcher's settings action does. */
    static SettingsActivity openSettings(Intent extras) {
        final Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        final ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class, home).setup().get();
        final Intent intent = new Intent(launcher, SettingsActivity.class);
        if (extras != null) intent.fillIn(extras, Intent.FILL_IN_ACTION);
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    static NavController nav(SettingsActivity settings) {
        return ((NavHostFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    static PreferenceFragmentCompat page(SettingsActivity settings) {
        final Fragment host = settings.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (PreferenceFragmentCompat) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a row of the page shown and checks that it lands on the page with that id. */
    private static void open(SettingsActivity settings, String row, int destination) {
        page(settings).findPreference(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getResources().getResourceEntryName(destination),
                settings.getResources().getResourceEntryName(nav(settings).getCurrentDestination().getId()));
        // Every page shows its own preferences, and the toolbar shows the page's label.
        assertTrue(page(settings).getPreferenceScreen().getPreferenceCount() > 0);
        assertEquals(nav(settings).getCurrentDestination().getLabel().toString(),
                ((TextView) settings.findViewById(R.id.title)).getText().toString());
    }

    private static void back(SettingsActivity settings) {
        nav(settings).popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsOpenFromTheLauncherAndReachEveryPage() {
        final SettingsActivity settings = openSettings(null);
        assertEquals(R.id.homeFragment, nav(settings).getCurrentDestination().getId());
        assertEquals(settings.getString(R.string.settings_home_title),
                ((TextView) settings.findViewById(R.id.title)).getText().toString());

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
    public void withoutARunningLauncherSettingsOpenTheLauncherAndClose() {
        if (LauncherAppState.getInstanceNoCreate() != null) LauncherAppState.getInstanceNoCreate().launcher = null;
        final ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        final Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ProjektLauncher.class.getName(), started.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
