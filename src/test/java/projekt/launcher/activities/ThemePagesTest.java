package projekt.launcher.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.os.Process;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.android.launcher3.BuildInfo;
import com.android.launcher3.FontManager;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.LauncherTheme;
import com.android.launcher3.ThemeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import projekt.launcher.App;
import projekt.launcher.SmartspaceTest;
import projekt.launcher.R;
import projekt.launcher.TestApps;
import projekt.launcher.preferences.ColorPickerPreference;

/** The Widgets (search bar, At a glance) and Theme (colours, typography) pages, run from the launcher's settings. */
@RunWith(RobolectricTestRunner.class)
public class ThemePagesTest {

    /** Robolectric gives each test a new app, but the prefs holder is a static of the first one. */
    @Before
    public void freshPreferencesHolder() {
        TestApps.reset();
        // Called first so the holder exists before its value is replaced with prefs built on this
        // test's app.
        App.getLauncherPrefs();
        ReflectionHelpers.setField(App.preferencesHolder, "_value", new LauncherPrefs(App.instance));
    }

    @After
    public void clearPreferences() {
        App.getPreferences().edit().clear().commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the page shown and returns the page it opens. */
    static PreferenceFragmentCompat tap(SettingsActivity settings, String row) {
        SettingsActivityTest.page(settings).findPreference(row).performClick();
        idle();
        return SettingsActivityTest.page(settings);
    }

    /** Idles the main thread until the condition holds (background work posts back to it). */
    static void await(Callable<Boolean> condition) throws Exception {
        // Background threads run in real time, so up to 200 sleeps of 10 ms, about two seconds,
        // give them a chance to post back. The failure message is only the lambda's name.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.toString(), condition.call());
    }

    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void searchBarLogoSwitchesExcludeEachOtherAndOpenVoiceSettings() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_widgets");
        final PreferenceFragmentCompat qsb = tap(settings, "widget_qsb");
        final SwitchPreference colored = qsb.findPreference("pref_show_search_bar_colored_g");
        final SwitchPreference original = qsb.findPreference("pref_show_search_bar_original_g");
        colored.performClick();
        assertTrue(App.getLauncherPrefs().isShowSearchBarColored());
        assertFalse(original.isEnabled());
        // Colored is switched off first: while it is on, the original switch is disabled and
        // ignores performClick.
        colored.performClick();
        original.performClick();
        assertFalse(App.getLauncherPrefs().isShowSearchBarColored());
        assertTrue(App.getLauncherPrefs().isShowSearchBarOriginal());
        assertFalse(colored.isEnabled());

        qsb.findPreference("system_assistant_setting").performClick();
        final Intent voice = shadowOf(App.instance).getNextStartedActivity();
        assertEquals("android.settings.VOICE_INPUT_SETTINGS", voice.getAction());
        assertEquals("default_assist",
                voice.getBundleExtra(":settings:show_fragment_args").getString(":settings:fragment_args_key"));
        // With no voice settings on the device the tap does nothing.
        shadowOf(App.instance).checkActivities(true);
        qsb.findPreference("system_assistant_setting").performClick();
        assertNull(shadowOf(App.instance).getNextStartedActivity());

        // The new-style switch is locked while unpaid.
        assertFalse(qsb.findPreference("qsb_new_style").callChangeListener(true));
    }

    @Test
    public void newStyleSearchBarOpensWhenLicensed() {
        // A stored version equal to the build's version code counts as licensed.
        App.instance.storedVersion = Integer.parseInt(BuildInfo.versionCode);
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_widgets");
        assertTrue(tap(settings, "widget_qsb").findPreference("qsb_new_style").callChangeListener(true));
    }

    private static void install(String packageName, String label) {
        TestApps.addLauncherActivity(App.instance, packageName, label);
    }

    @Test
    public void atAGlanceStoresTimeOrDateWeatherCityCalendarsAndCalendarApp() throws Exception {
        // The device's calendars: their display names.
        SmartspaceTest.Calendars.events.clear();
        // Each entry is one cursor row holding a calendar's display name.
        SmartspaceTest.Calendars.events.add(new Object[]{"Work"});
        SmartspaceTest.Calendars.events.add(new Object[]{"Home"});
        Robolectric.setupContentProvider(SmartspaceTest.Calendars.class, CalendarContract.AUTHORITY);
        // Granted so the page can query the calendar provider registered above.
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_CALENDAR);
        // These two launcher apps are the two rows the calendar app list is expected to show.
        install("org.example.calendar", "Calendar");
        install("org.example.agenda", "Agenda");
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_widgets");
        PreferenceFragmentCompat page = tap(settings, "widget_smartspace");

        // Time and date: one clears the other.
        page.findPreference("pref_smartspace_show_time").performClick();
        assertTrue(App.getPreferences().getBoolean("pref_smartspace_show_time", false));
        // The default is true, so this passes only if the date flag is stored as false, not merely
        // absent.
        assertFalse(App.getPreferences().getBoolean("pref_smartspace_show_date", true));
        page.findPreference("pref_smartspace_show_date").performClick();
        assertFalse(App.getPreferences().getBoolean("pref_smartspace_show_time", true));

        // Weather location: a city typed in the dialog is what the launcher reads.
        page.findPreference("pref_smartspace_show_weather").performClick();
        final Preference location = page.findPreference("pref_smartspace_weather_location");
        location.performClick();
        idle();
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(R.id.manual_city_name)).setText("Oslo");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Oslo", App.getLauncherPrefs().getWeatherLocation());
        // The default is true here too, so automatic location must be stored as off.
        assertFalse(App.getPreferences().getBoolean("pref_weather_location_auto", true));
        assertEquals("Oslo", location.getSummary().toString());

        // Calendar events: shown events take the place of time and date; each checked calendar is
        // stored, and kept after the dialog closes.
        App.getPreferences().edit().putBoolean("pref_smartspace_show_events", true).commit();
        // The page is reopened so that it reads the events flag set directly in the preferences.
        SettingsActivityTest.nav(settings).popBackStack();
        idle();
        page = tap(settings, "widget_smartspace");
        assertFalse(page.findPreference("pref_smartspace_show_time").isEnabled());
        page.findPreference("pref_calendar_events").performClick();
        idle();
        // The first calendar is checked and the dialog closed. When the second is checked after
        // reopening, both must be stored, which proves the first was kept.
        latestAlert().getListView().performItemClick(null, 0, 0);
        latestAlert().dismiss();
        page.findPreference("pref_calendar_events").performClick();
        idle();
        latestAlert().getListView().performItemClick(null, 1, 1);
        assertEquals(new HashSet<>(Arrays.asList("Work", "Home")),
                App.getPreferences().getStringSet("pref_calendar_events_values", null));
        latestAlert().dismiss();

        // Calendar app: the picked app is what a tap on the date opens.
        page.findPreference("pref_calendar_app").performClick();
        // The app list loads off the main thread; wait until the dialog shows with its adapter
        // set.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestAlert().getListView() != null
                && latestAlert().getListView().getAdapter() != null && latestAlert().isShowing());
        assertEquals(2, latestAlert().getListView().getAdapter().getCount());
        // The expected package is taken from the adapter rather than assuming an order.
        final String picked = ((LauncherActivityInfo) latestAlert().getListView().getAdapter().getItem(1))
                .getComponentName().getPackageName();
        latestAlert().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(picked, App.getPreferences().getString("pref_calendar_app", null));
        assertEquals(App.getPreferences().getString("pref_calendar_app_name", null),
                SettingsActivityTest.page(settings).findPreference("pref_calendar_app").getSummary().toString());
    }

    @Test
    public void coloursPickTheThemeShowOverrideRowsAndStoreThePickedColour() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        final PreferenceFragmentCompat page = tap(settings, "home_colors");
        // Each override switch shows its colour rows while on.
        final String[][] rows = {
                {"pref_enable_custom_drawer_background", "pref_custom_drawer_background_color", "pref_drawer_opacity_level"},
                {"pref_enable_custom_gradient_glow", "pref_enable_custom_gradient_top_glow_color", "pref_glow_overflow"},
                {"pref_workspace_qsb_color_toggle", "pref_workspace_qsb_color", "pref_gicon_qsb_color"},
                {"pref_drawer_qsb_color_toggle", "pref_drawer_qsb_color", "pref_gicon_qsb_drawer_color"},
                {"pref_dock_background_color_toggle", "pref_dock_background_color"},
                {"pref_dock_indicator_color_toggle", "pref_dock_indicator_color"},
                {"pref_folder_background_color_toggle", "pref_folder_background_color"},
                {"pref_drawer_scroll_indicator_toggle", "pref_drawer_scroll_indicator"},
                {"pref_smartspace_color_toggle", "pref_smartspace_color"},
                {"pref_notification_badge_color_toggle", "pref_notification_badge_color"},
        };
        // Each switch is flipped once; its colour rows must exist exactly while it is on, checked
        // before and after the flip.
        for (String[] row : rows) {
            final SwitchPreference toggle = page.findPreference(row[0]);
            final boolean on = toggle.isChecked();
            for (int i = 1; i < row.length; i++) assertEquals(row[i], on, page.findPreference(row[i]) != null);
            toggle.performClick();
            for (int i = 1; i < row.length; i++) assertEquals(row[i], !on, page.findPreference(row[i]) != null);
        }

        // The picked colour is stored and read back by the launcher's prefs.
        final ColorPickerPreference dock = page.findPreference("pref_dock_background_color");
        // Two different presets are picked, so a value left over from the first pick cannot pass
        // the second check.
        for (int index : new int[]{1, 2}) {
            dock.performClick();
            idle();
            final MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
            final RecyclerView grid = picker.findViewById(com.afollestad.materialdialogs.color.R.id.colorPresetGrid);
            // The grid creates view holders for positions 1 and 2 only after it is measured and
            // laid out.
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 1000);
            grid.findViewHolderForAdapterPosition(index).itemView.performClick();
            DialogActionExtKt.getActionButton(picker, WhichButton.POSITIVE).performClick();
            idle();
            assertEquals(dock.getColors()[index], App.getLauncherPrefs().getDockBackgroundColor());
        }

        // The theme list: the launcher reads the picked theme.
        for (String theme : new String[]{"dark_theme", "black_theme"}) {
            // A new screen is opened for each theme because the change listener recreates the
            // screen.
            final SettingsActivity again = SettingsActivityTest.openSettings(null);
            final ListPreference list = tap(again, "home_colors").findPreference("pref_launcher_theme");
            // The value is stored before the listener runs and recreates the screen.
            list.setValue(theme);
            idle();
            // The page recreates the screen so that the theme applies.
            assertTrue(list.callChangeListener(theme));
            idle();
            assertEquals(theme.equals("dark_theme") ? LauncherTheme.DARK : LauncherTheme.BLACK,
                    ThemeUtils.getLauncherTheme(App.instance));
        }
        // An unknown stored theme is dropped for the default.
        App.getPreferences().edit().putString("pref_launcher_theme", "sepia").commit();
        // TRANSPARENT is the default; reading an unknown value also removes it from the
        // preferences.
        assertEquals(LauncherTheme.TRANSPARENT, ThemeUtils.getLauncherTheme(App.instance));
        assertFalse(App.getPreferences().contains("pref_launcher_theme"));
    }

    @Test
    public void iconographyPicksPackShapeAndBackPlateAndOpensTheFourIconPages() throws Exception {
        TestApps.installIconPack(App.instance);
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        final PreferenceFragmentCompat page = tap(settings, "home_iconography");
        final Preference pack = page.findPreference("iconpack");
        // Row 1 is the installed pack; row 0 is the default, which is stored as an empty string.
        for (int row : new int[]{1, 0}) {
            pack.performClick();
            idle();
            latestAlert().getListView().performItemClick(null, row, row);
            idle();
            assertEquals(row == 1 ? TestApps.ICON_PACK : "", App.getLauncherPrefs().getIconPack());
        }
        assertEquals(settings.getString(R.string.icon_pack_default), pack.getSummary().toString());
        pack.performClick();
        idle();
        // The pack is picked again so that the summary shows its label.
        latestAlert().getListView().performItemClick(null, 1, 1);
        assertEquals("Test Icons", pack.getSummary().toString());

        final String[] shapes = settings.getResources().getStringArray(R.array.icon_shape_override_paths_values);
        final String[] names = settings.getResources().getStringArray(R.array.icon_shape_override_paths_names);
        page.findPreference("pref_override_icon_shape").performClick();
        idle();
        // Index 2 in the values array and index 2 in the names array describe the same shape.
        latestAlert().getListView().performItemClick(null, 2, 2);
        assertEquals(shapes[2], App.getLauncherPrefs().getOverrideIconShape());
        assertEquals(names[2], page.findPreference("pref_override_icon_shape").getSummary().toString());
        // A stored shape that is not offered is dropped for the default.
        App.getPreferences().edit().putString("pref_override_icon_shape", "M0 0Z").commit();
        assertEquals(App.getLauncherPrefs().getDefaultIconShape(), App.getLauncherPrefs().getOverrideIconShape());
        assertFalse(App.getPreferences().contains("pref_override_icon_shape"));

        // The back plate enables its colour mode, and the static mode its colour.
        page.findPreference("pref_draw_icon_back_shape").performClick();
        assertTrue(App.getLauncherPrefs().isDrawIconBackShape());
        final ListPreference mode = page.findPreference("pref_draw_icon_shape_color_mode");
        assertTrue(mode.isEnabled());
        assertTrue(mode.callChangeListener("static"));
        assertTrue(page.findPreference("pref_draw_icon_shape_color_mode_color").isEnabled());

        // The four icon pages: sizes are stored, label settings stay locked while unpaid.
        final String[][] pages = {
                {"workspace_iconography", "pref_enable_workspace_icon_text"},
                {"dock_iconography", "pref_enable_dock_icon_text"},
                {"appdrawer_iconography", "pref_enable_app_drawer_label_label"},
                {"folder_iconography", "pref_enable_folder_icon_text"},
        };
        for (String[] row : pages) {
            final PreferenceFragmentCompat icons = tap(settings, row[0]);
            assertFalse(row[1], icons.findPreference(row[1]).callChangeListener(true));
            // Only the dock page has the size slider; it is checked as enabled after the switch is
            // tapped.
            if (row[0].equals("dock_iconography")) {
                icons.findPreference("pref_enable_custom_dock_icon_text_color").performClick();
                assertTrue(icons.findPreference("pref_custom_dock_icon_size").isEnabled());
                ((androidx.preference.SeekBarPreference) icons.findPreference("pref_custom_dock_icon_size")).setValue(120);
                // A slider value of 120 is read back as a scale of 1.2, that is value / 100.
                assertEquals(1.2f, App.getLauncherPrefs().getCustomDockIconScale(), 0.001f);
            }
            // Back to the iconography page, whose rows the next iteration taps.
            SettingsActivityTest.nav(settings).popBackStack();
            idle();
        }
    }

    /** Hands the picker the given file the way the system's file chooser would. */
    private static void pick(SettingsActivity settings, String row, byte[] file) {
        SettingsActivityTest.page(settings).findPreference(row).performClick();
        // The row asks for a file with GET_CONTENT; receiveResult below delivers the chosen URI as
        // the chooser would.
        final ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The URI only has to be distinct per row; the resolver returns the stream registered for
        // it.
        final Uri uri = Uri.parse("content://org.example.files/" + row);
        shadowOf(settings.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(file));
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static byte[] font(String name) throws IOException {
        try (InputStream in = ThemePagesTest.class.getResourceAsStream("/fonts/" + name)) {
            // getResourceAsStream returns null when the font is missing from the test resources,
            // and readAllBytes then throws.
            return in.readAllBytes();
        }
    }

    @Test
    public void typographyCopiesPickedFontsShowsTheirNamesAndResets() throws Exception {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        final PreferenceFragmentCompat page = tap(settings, "home_typography");
        final byte[] ogham = font("NotoSansOgham-Regular.ttf");
        final byte[] lycian = font("NotoSansLycian-Regular.ttf");
        pick(settings, "pref_font_primary", ogham);
        pick(settings, "pref_font_smartspace", lycian);
        assertArrayEquals(ogham, Files.readAllBytes(FontManager.primaryFontFile().toPath()));
        // Index 2 of allFontFiles is the file behind the At a glance font row.
        assertArrayEquals(lycian, Files.readAllBytes(FontManager.allFontFiles()[2].toPath()));
        // Font names are read from the copied files off the main thread.
        await(() -> String.valueOf(page.findPreference("pref_font_primary").getSummary()).startsWith("Noto Sans Ogham")
                && String.valueOf(page.findPreference("pref_font_smartspace").getSummary()).startsWith("Noto Sans Lycian"));

        // A file that is no font is kept but shown under a generic name.
        pick(settings, "pref_font_secondary", "not a font".getBytes());
        // The bytes are copied even though they are no font; the summary falls back to the generic
        // name.
        await(() -> "custom_secondary_font".equals(String.valueOf(page.findPreference("pref_font_secondary").getSummary())));

        page.findPreference("pref_font_reset_primary").performClick();
        idle();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(FontManager.primaryFontFile().exists());
        await(() -> settings.getString(R.string.theming_category_font_title)
                .equals(String.valueOf(page.findPreference("pref_font_primary").getSummary())));

        // Text style and condensed text drop the cached typefaces.
        FontManager.loadPrimaryFont(typeface -> { });
        assertNotNull(FontManager.primaryTypeface);
        final ListPreference style = page.findPreference("pref_text_style");
        // The value is set only if the listener accepts it, as a preference does on a user change.
        if (style.callChangeListener("1")) style.setValue("1");
        assertNull(FontManager.primaryTypeface);
        assertEquals(1, App.getLauncherPrefs().getTextStyle());
    }
}
