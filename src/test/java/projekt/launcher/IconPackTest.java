package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;

import com.android.launcher3.ClockDrawable;
import com.android.launcher3.ComponentIntentFactory;
import com.android.launcher3.DrawableTracker;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.IconsHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import projekt.launcher.providers.CustomIconProvider;

/**
 * Loads the test icon pack and checks which icons it supplies, its live clock and what choosing or
 * resetting a pack changes.
 */
@RunWith(RobolectricTestRunner.class)
public class IconPackTest {
    private ProjektLauncher launcher;
    private LauncherAppState app;

    @Before
    public void setUp() throws Exception {
        // Order matters: shared state is reset before the launcher starts, and the pack is
        // installed before the app state that uses it is read.
        TestApps.reset();
        launcher = AppStartTest.startLauncher();
        TestApps.installIconPack(launcher);
        app = LauncherAppState.getInstance(launcher);
    }

    /**
     * Pack icons are expected to be GradientDrawable; any other drawable throws here and fails the
     * check.
     */
    private static int color(Drawable drawable) {
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    private ComponentIntentFactory drawerApp(ComponentName component) {
        ComponentIntentFactory info = new ComponentIntentFactory();
        info.intent = ComponentIntentFactory.createIntent(component);
        return info;
    }

    @After
    public void tearDown() {
        TestApps.cleanUp();
    }

    @Test
    public void chosenPackDrawsTheAppsItMaps() {
        ComponentName camera = TestApps.installApp(launcher, "com.example.camera", "com.example.camera.Camera", "Camera");
        IconsHandler handler = app.iconsHandler;
        handler.load();
        assertEquals("Test Icons", handler.iconPacks.get(TestApps.ICON_PACK).label.toString());
        // The pack's icon names, in the order the pack lists them.
        assertEquals(Arrays.asList("launcher_round", "camera", "clock"), handler.getIconNames(TestApps.ICON_PACK));

        handler.setIconPack(TestApps.ICON_PACK, false);

        // The same red that the pack's camera icon is drawn in.
        assertEquals(0xFFE53935, color(app.iconProvider.getItemIcon(drawerApp(camera), app.model.iconDpi, false)));
        assertTrue(app.iconProvider instanceof CustomIconProvider);
    }

    @Test
    public void packClockShowsTheTime() {
        ComponentName clock = TestApps.installApp(launcher, "com.example.clock", "com.example.clock.Clock", "Clock");
        app.iconsHandler.setIconPack(TestApps.ICON_PACK, false);

        // Read before the icon is drawn; the tolerance of 1 covers a minute passing between the
        // two.
        Calendar now = Calendar.getInstance();
        Drawable icon = app.model.getDrawable(drawerApp(clock), false);

        LayerDrawable face = ((ClockDrawable) icon).state.resolveLayers();
        int hourLevel = face.getDrawable(1).getLevel();
        int minuteLevel = face.getDrawable(2).getLevel();
        // The level counts minutes on the 12-hour dial: 3:25 gives 3 * 60 + 25 = 205.
        // Calendar.HOUR runs 0–11, so levels run 0–719.
        assertEquals(now.get(Calendar.HOUR) * 60 + now.get(Calendar.MINUTE), hourLevel, 1);
        // The minute layer is expected to carry the same total of minutes, not the minute alone.
        assertEquals(now.get(Calendar.MINUTE) + now.get(Calendar.HOUR) * 60, minuteLevel, 1);

        // After a change of zone the clock shows the new zone's time.
        TimeZone zone = TimeZone.getDefault();
        try {
            // 19,800,000 ms is 5.5 hours, added to the offset in force right now, so the new zone
            // is 5:30 ahead of the old one at this moment.
            TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(now.getTimeInMillis()) + 19_800_000, "+5:30"));
            launcher.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            now = Calendar.getInstance();
            // face was resolved before the change; its levels must update in place, without
            // resolving the layers again.
            assertEquals(now.get(Calendar.HOUR) * 60 + now.get(Calendar.MINUTE), face.getDrawable(1).getLevel(), 1);
        } finally {
            // Restored in every case, or later tests would run in the shifted zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void resetPendingDropsTheLoadedAppfilter() {
        app.getIconsHandler();
        app.iconsHandler.setIconPack(TestApps.ICON_PACK, true);
        // Keys have the ComponentName.toString() form, ComponentInfo{package/class}.
        assertEquals("camera", app.iconsHandler.componentIconNames.get("ComponentInfo{com.example.camera/com.example.camera.Camera}"));

        IconsHandler.resetPending(null);

        assertTrue(app.iconsHandler.componentIconNames.isEmpty());
        // After the reset, an unknown name gives null instead of an icon.
        assertNull(app.iconsHandler.getIconDrawable(TestApps.ICON_PACK, "missing"));
    }

    @Test
    public void withoutAPackTheSystemClockIsLiveAndBackShapesWrapIcons() {
        // Installed under DrawableTracker's clock component, the one drawn live without any pack.
        ComponentName clock = TestApps.installApp(launcher, DrawableTracker.CLOCK_COMPONENT.getPackageName(),
                DrawableTracker.CLOCK_COMPONENT.getClassName(), "Clock");
        assertTrue(app.model.getDrawable(drawerApp(clock), false) instanceof ClockDrawable);

        // The back shape turns on adaptive wrapping, which applies only while no pack is chosen.
        App.getPreferences().edit().putBoolean("pref_draw_icon_back_shape", true).commit();
        assertTrue(app.iconsHandler.isAdaptiveIconEnabled());
        assertTrue(app.iconsHandler.createAdaptiveIcon(new ColorDrawable(Color.RED)) instanceof AdaptiveIconDrawable);

        app.iconsHandler.setIconPack(TestApps.ICON_PACK, true);
        assertFalse(app.iconsHandler.isAdaptiveIconEnabled());
    }
}
