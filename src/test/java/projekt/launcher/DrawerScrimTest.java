package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.android.launcher3.LauncherState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import projekt.launcher.views.CustomScrimView;

@RunWith(RobolectricTestRunner.class)
public class DrawerScrimTest {

    @After
    public void clearPreferences() {
        // Settings stored by one test would otherwise apply in the next.
        App.getPreferences().edit().clear().commit();
        // A traversal left pending would run in the next test, against its own views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerColourAndOpacityFollowTheSettings() {
        final ProjektLauncher launcher = AppStartTest.startLauncher();
        final CustomScrimView scrim = launcher.findViewById(R.id.scrim_view);

        App.getPreferences().edit().putBoolean("pref_enable_custom_drawer_background", true)
                .putInt("pref_custom_drawer_background_color", Color.BLUE)
                .putInt("pref_drawer_opacity_level", 50).commit();
        // An opacity level of 50 gives alpha 127: 50% of 255 is 127.5, cut down to 127.
        assertEquals(Color.argb(127, 0, 0, 255), scrim.targetFlatColor);
        assertEquals(127, scrim.flatColorMaxAlpha);

        // A new colour keeps the alpha that the opacity level already gave.
        App.getPreferences().edit().putInt("pref_custom_drawer_background_color", Color.RED).commit();
        assertEquals(Color.argb(127, 255, 0, 0), scrim.targetFlatColor);
    }

    @Test
    public void blurSettingsRebuildTheBlurLayers() {
        final ProjektLauncher launcher = AppStartTest.startLauncher();
        shadowOf(Looper.getMainLooper()).idle();
        final CustomScrimView scrim = launcher.findViewById(R.id.scrim_view);
        // The shadow layer is there by default; the drawer's blur layer only once blur is turned
        // on.
        assertNotNull(scrim.shadowBitmap);
        assertNull(scrim.drawerScrim);

        // Checked with no idle, so the scrim must react to the commit at once.
        App.getPreferences().edit().putBoolean("pages_enable_drawer_blur", true).commit();
        assertNotNull(scrim.drawerScrim);

        App.getPreferences().edit().putBoolean("pref_dock_background_color_toggle", true)
                .putInt("pref_dock_background_color", Color.GREEN).commit();
        assertEquals(Color.GREEN, scrim.dockScrim.overlayColor);
    }

    @Test
    public void openingTheDrawerShowsItAndFadesInTheGlow() {
        // Stored before the launcher starts, so the glow is on from the start.
        App.getPreferences().edit().putBoolean("pref_enable_custom_gradient_glow", true).commit();
        final ProjektLauncher launcher = AppStartTest.startLauncher();
        final CustomScrimView scrim = launcher.findViewById(R.id.scrim_view);

        launcher.stateManager.goToState(LauncherState.ALL_APPS);

        assertEquals(View.VISIBLE, launcher.appsView.getVisibility());
        // Checked with no idle: the state's end values must hold as soon as goToState returns.
        assertEquals(0F, scrim.progress, 0F);
        assertEquals(1F, scrim.glowView.glowProgress, 0F);
        assertTrue(scrim.glowView.glowEnabled);

        launcher.stateManager.goToState(LauncherState.NORMAL);
        assertEquals(View.INVISIBLE, launcher.appsView.getVisibility());
        assertEquals(0F, scrim.glowView.glowProgress, 0F);
    }
}
