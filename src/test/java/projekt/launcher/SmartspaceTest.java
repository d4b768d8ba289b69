package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.TimeTickReceiver;
import com.android.launcher3.WeatherUtils;
import com.android.launcher3.popup.PopupContainerWithArrow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephonyManager;

import projekt.launcher.views.smartspace.SmartspaceView;

@RunWith(RobolectricTestRunner.class)
public class SmartspaceTest {
    /**
     * The device's calendar: answers with the events the test gives it.
     */
    public static class Calendars extends ContentProvider {
        /**
         * Static, so setUp clears it. Each event must give one value per column of the caller's
         * projection, in that order.
         */
        public static final List<Object[]> events = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection. An event of another length makes addRow
            // throw.
            final MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] event : events) {
                cursor.addRow(event);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Calendars.events.clear();
        // Registering under CalendarContract's authority routes the view's calendar queries to
        // Calendars.
        Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Smartspace is switched on before the launcher starts, so start() finds the view.
        App.getPreferences().edit().putBoolean("pref_smartspace", true).commit();
    }

    @After
    public void clearPreferences() {
        App.getPreferences().edit().clear().commit();
        // A traversal left pending would run in the next test, against its own views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SmartspaceView start() {
        final ProjektLauncher launcher = AppStartTest.startLauncher();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher.findViewById(R.id.search_container_workspace);
    }

    @Test
    public void showsTheDateThenTheCalendarEventAsTheSettingsAndTheMinuteTickAsk() {
        final SmartspaceView view = start();
        // Only the day of month is checked, so the test does not depend on the date format.
        final String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertTrue(view.getClockView().getText().toString().contains(day));

        App.getPreferences().edit().putBoolean("pref_smartspace_show_events", true).commit();
        // Events are enabled but the calendar is still empty, so there is no title.
        assertNull(view.getTitleText());

        // The event starts one hour from now (3600000 ms) and lasts half an hour (1800000 ms).
        final long start = System.currentTimeMillis() + 3600000L;
        Calendars.events.add(new Object[]{"Team meeting", start, start + 1800000L});
        // The minute tick makes the view query the calendar again. The idle delivers it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Team meeting", view.getTitleText().getText().toString());
        assertTrue(view.getSubtitleText().getText().toString().contains(" - "));

        App.getPreferences().edit().putInt("pref_smartspace_color", Color.RED)
                .putBoolean("pref_smartspace_color_toggle", true).commit();
        // Checked right after commit with no tick, so the colour must follow the preference change
        // itself.
        assertEquals(Color.RED, view.getTitleText().getCurrentTextColor());

        // Same start, 24 hours long (86400000 ms). With the time shown, the subtitle becomes the
        // all-day text.
        Calendars.events.set(0, new Object[]{"Holiday", start, start + 24 * 3600000L});
        App.getPreferences().edit().putBoolean("pref_smartspace_show_time", true).commit();
        assertEquals(view.getResources().getString(R.string.smartspace_all_day),
                view.getSubtitleText().getText().toString());
    }

    @Test
    public void weatherShowsInTheChosenUnitAndStopsAtTheHiddenServerAddress() {
        final SmartspaceView view = start();
        view.getWeatherListener().updateWeather("20°C", new ColorDrawable(Color.BLUE));
        assertEquals("20°C", view.titleWeatherText.getText().toString());

        App.getPreferences().edit().putString("pref_temperature_unit", "use_fahrenheit").commit();
        // 293.15 K is 20 °C, and 20 × 9/5 + 32 = 68 °F. In Kelvin it shows as 293.
        assertEquals("68°F", WeatherUtils.formatTemperature(view.getContext(), 293.15));
        App.getPreferences().edit().putString("pref_temperature_unit", "use_kelvin").commit();
        assertEquals("293K", WeatherUtils.formatTemperature(view.getContext(), 293.15));
        // After a unit change the shown weather becomes "--" with the new unit.
        assertEquals("--K", view.titleWeatherText.getText().toString());

        // The weather server's address is a hidden string, so the weather client cannot be built.
        App.getPreferences().edit().putString("pref_weather_owm_location", "Berlin").commit();
        assertThrows(IllegalArgumentException.class, () -> App.getPreferences().edit()
                .putBoolean("pref_smartspace_show_weather", true).commit());
    }

    @Test
    public void aUsNetworkShowsFahrenheitUntilAnotherUnitIsChosen() {
        // The network reports its country code in lower case.
        final ShadowTelephonyManager network = shadowOf(
                App.getLauncherPrefs().context.getSystemService(TelephonyManager.class));
        // Restored in finally, so the US country code does not reach later checks.
        network.setNetworkCountryIso("us");
        try {
            final SmartspaceView view = start();
            // No weather has arrived yet, so only "--" shows, with the unit taken from the network
            // country.
            assertEquals("--°F", view.titleWeatherText.getText().toString());
            App.getPreferences().edit().putString("pref_temperature_unit", "use_celsius").commit();
            assertEquals("--°C", view.titleWeatherText.getText().toString());
        } finally {
            network.setNetworkCountryIso("");
        }
    }

    /**
     * Counts registered TimeTickReceivers. More than one means an old smartspace view still
     * listens.
     */
    private static int timeTickReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver instanceof TimeTickReceiver) count++;
        }
        return count;
    }

    @Test
    public void aRecreatedLauncherLeavesTheOldViewUnregistered() {
        final ActivityController<ProjektLauncher> launcher = Robolectric.buildActivity(ProjektLauncher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        final SmartspaceView old = launcher.get().findViewById(R.id.search_container_workspace);
        final View content = old.getSmartspaceContent();
        assertEquals(1, timeTickReceivers());

        // A configuration change builds the launcher and its views anew.
        launcher.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Still one after recreate: the old view gave up its receiver.
        assertEquals(1, timeTickReceivers());
        App.getPreferences().edit().putBoolean("pref_smartspace_color_toggle", true).commit();
        // The old view must not rebuild its content on a preference change once it is detached.
        assertSame(content, old.getSmartspaceContent());
    }

    @Test
    public void tapsOpenTheCalendarAppAndWeatherAndLongPressOpensItsMenu() {
        final ComponentName calendarApp = new ComponentName("org.example.calendar", "org.example.calendar.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(calendarApp);
        final IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter makes the chosen calendar package launchable, so the clock tap
        // can open it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(calendarApp, launcherFilter);
        App.getPreferences().edit().putString("pref_calendar_app", "org.example.calendar").commit();
        final SmartspaceView view = start();

        view.getClockView().performClick();
        // getNextStartedActivity consumes the recorded intent, so each check sees the next start.
        assertEquals(calendarApp, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

        view.getWeatherListener().updateWeather("20°C", new ColorDrawable(Color.BLUE));
        view.titleWeatherContent.performClick();
        assertEquals("dynact://velour/weather/WeatherActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        view.getClockView().performLongClick();
        final PopupContainerWithArrow popup = PopupContainerWithArrow.getOpenPopup(
                com.android.launcher3.LauncherAppState.getInstanceNoCreate().launcher);
        assertNotNull(popup);
        // The menu has one entry. Tapping it opens settings on the widgets fragment and must close
        // the popup.
        assertEquals(1, popup.getChildCount());
        popup.getChildAt(0).performClick();
        final Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("projekt.launcher.activities.SettingsActivity", settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("launch_widgets_fragment", false));
        assertNull(PopupContainerWithArrow.getOpenPopup(
                com.android.launcher3.LauncherAppState.getInstanceNoCreate().launcher));
    }
}
