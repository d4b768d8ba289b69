package projekt.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.BuildInfo;
import com.android.launcher3.ComponentIntentFactory;
import com.android.launcher3.LauncherPrefs;
import android.view.LayoutInflater;
import java.util.Arrays;
import projekt.launcher.TestApps;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.preferences.GridPreviewPreference;
import projekt.launcher.preferences.SeekBarPreference;
import projekt.launcher.views.qsb.HotseatQsbWidget;
import projekt.launcher.views.smartspace.SmartspaceView;

@RunWith(RobolectricTestRunner.class)
public class PreviewPreferencesTest {

    @After
    public void clearPreferences() {
        // Shared preferences outlive a test, so they are wiped after each one to keep settings
        // from leaking into the next.
        App.getPreferences().edit().clear().commit();
        // Reset as well, because the desktop icon test sets it to the build's version code.
        App.instance.storedVersion = 0;
    }

    private static void open(SettingsActivity settings, String row) {
        SettingsActivityTest.page(settings).findPreference(row).performClick();
        // Clicking only queues the page change; idling the main looper runs it, so the next lookup
        // sees the new page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup preview(SettingsActivity settings) {
        return SettingsActivityTest.page(settings).getListView().findViewById(R.id.widget_preview_container);
    }

    private static TextView findText(View view, String text) {
        // Depth-first search that returns the first matching TextView, or null when none in the
        // tree matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void widgetAndIconographyPagesShowTheirPreviews() {
        // Set before the settings open, so the preview is built with the dock bar already off.
        App.getPreferences().edit().putBoolean("pref_show_dock_search_bar", false).commit();
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);

        // The search-bar page previews the dock's bar, hidden as the setting says.
        open(settings, "home_widgets");
        open(settings, "widget_qsb");
        final HotseatQsbWidget qsb = (HotseatQsbWidget) preview(settings).getChildAt(0);
        assertFalse(qsb.isClickable());
        assertEquals(View.GONE, qsb.getVisibility());
        SettingsActivityTest.nav(settings).popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        // The At-a-glance page previews the widget, paused, and rebinds it when a shown item changes.
        open(settings, "widget_smartspace");
        final SmartspaceView smartspace = (SmartspaceView) preview(settings).getChildAt(0);
        assertTrue(smartspace.isPaused());
        App.getPreferences().edit().putBoolean("pref_smartspace_show_time", true).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // A change to a shown item replaces the preview view rather than updating it in place.
        assertNotSame(smartspace, preview(settings).getChildAt(0));
        SettingsActivityTest.nav(settings).popBackStack();
        SettingsActivityTest.nav(settings).popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        // Notification dots are on by default, but the launcher's listener has no access yet.
        open(settings, "home_iconography");
        final PreferenceFragmentCompat page = SettingsActivityTest.page(settings);
        // The list only creates views for rows on screen, so the row must be scrolled into view
        // before its text can be found.
        page.scrollToPreference("pref_icon_badging");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findText(page.getListView(), settings.getString(R.string.title_missing_notification_access)) != null);
    }

    @Test
    public void drawerIconPageShowsInstalledAppsWithTheDrawerLabelScale() throws Exception {
        // Clears apps installed by other tests so the preview only lists the ones installed here.
        TestApps.reset();
        App.getLauncherPrefs();
        // The holder's value is replaced with a fresh LauncherPrefs built on App.instance;
        // App.getLauncherPrefs() is called first so the holder exists.
        ReflectionHelpers.setField(App.preferencesHolder, "_value", new LauncherPrefs(App.instance));
        for (String app : Arrays.asList("One", "Two", "Three", "Four")) {
            TestApps.installApp(App.instance, "com.example." + app.toLowerCase(), "com.example.Main", app);
        }
        App.getPreferences().edit().putBoolean("pref_enable_custom_icon_text_color", true)
                .putInt("pref_custom_icon_text_scale", 150).commit();
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        open(settings, "home_iconography");
        open(settings, "appdrawer_iconography");

        final ViewGroup icons = previewIcons(settings);
        assertTrue(icons.getChildCount() > 0);
        final float defaultSize = ((TextView) LayoutInflater.from(settings)
                .inflate(R.layout.icon_preview_icon, null)).getTextSize();
        final BubbleTextView icon = (BubbleTextView) icons.getChildAt(0);
        assertTrue(icon.isAllAppsPreview);
        final ComponentIntentFactory app = (ComponentIntentFactory) icon.getTag();
        assertTrue(app.getIntent().getComponent().getPackageName().startsWith("com.example."));
        assertEquals(app.title, icon.getText());
        // A scale of 150 means 1.5 times the layout's own text size, e.g. 14 px becomes 21 px.
        assertEquals(defaultSize * 1.5f, icon.getTextSize(), 0.01f);
    }

    /** Waits for the icons, which load off the main thread and then fade in on it. */
    private static ViewGroup previewIcons(SettingsActivity settings) throws InterruptedException {
        ViewGroup icons = null;
        // Polls at most 500 times, 20 ms apart, about 10 s in all. After that it may still return
        // null or an empty container.
        for (int i = 0; i < 500 && (icons == null || icons.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            icons = SettingsActivityTest.page(settings).getListView().findViewById(R.id.icon_preview_container);
        }
        return icons;
    }

    @Test
    @Config(qualifiers = "night")
    public void desktopIconPageShowsTheWallpaperDimmerAndEveryAppOfFewerThanFour() throws Exception {
        TestApps.reset();
        App.getLauncherPrefs();
        ReflectionHelpers.setField(App.preferencesHolder, "_value", new LauncherPrefs(App.instance));
        TestApps.installApp(App.instance, "com.example.one", "com.example.Main", "One");
        TestApps.installApp(App.instance, "com.example.two", "com.example.Main", "Two");
        App.instance.storedVersion = Integer.parseInt(BuildInfo.versionCode);
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        // The dimmer on at night, dimming by 30 %.
        open(settings, "home_interface");
        open(settings, "desktop_fragment");
        open(settings, "wallpaper_dimmer_toggle");
        final SeekBarPreference strength = SettingsActivityTest.page(settings).findPreference("wallpaper_dimmer_strength");
        // The value is set only if the listener accepts it, the same path a seek bar drag takes.
        if (strength.callChangeListener(70)) strength.setValue(70);
        SettingsActivityTest.nav(settings).popBackStack();
        SettingsActivityTest.nav(settings).popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        open(settings, "home_iconography");
        open(settings, "workspace_iconography");
        final ViewGroup icons = previewIcons(settings);
        // The preview's scrim is the dimmer: black at 30 % of 255.
        assertEquals(Color.argb(77, 0, 0, 0), ((ColorDrawable) icons.getBackground()).getColor());
        // With only two apps installed, fewer than four, every app appears.
        assertEquals(2, icons.getChildCount());
    }

    @Test
    public void gridPreviewShowsTheChosenSizeAfterTheListIsRebound() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        open(settings, "home_grids");
        final SeekBarPreference columns = SettingsActivityTest.page(settings).findPreference("pref_desktop_columns");
        if (columns.callChangeListener(6)) columns.setValue(6);
        // Forces every row to rebind, so the check below covers the preview after a rebind.
        SettingsActivityTest.page(settings).getListView().getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        final GridPreviewPreference preview = SettingsActivityTest.page(settings).findPreference("pref_grid_preview_desktop");
        final TextView grid = preview.holder.itemView.findViewById(R.id.grid_preview);
        // Each cell is one glyph and two variation selectors.
        assertEquals(6 * 3, grid.getText().toString().split("\n")[0].length());
    }
}
