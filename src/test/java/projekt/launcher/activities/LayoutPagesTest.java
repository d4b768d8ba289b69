package projekt.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.BaseAppChooserFragment;
import com.android.launcher3.BuildInfo;
import com.android.launcher3.ExpiryTimer;
import com.android.launcher3.FolderInfo;
import com.android.launcher3.FontManager;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherState;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.folder.Folder;
import com.android.launcher3.folder.FolderIcon;
import com.google.common.collect.Multimap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import projekt.launcher.App;
import projekt.launcher.DrawerExtrasTest;
import projekt.launcher.TestApps;
import projekt.launcher.R;
import projekt.launcher.fragments.layout.OverviewCustomizationFragment;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.fragments.layout.pages.DrawerTabFragment;
import projekt.launcher.views.EditBottomSheet;
import projekt.launcher.preferences.SeekBarPreference;
import projekt.launcher.providers.DrawerFolderInfo;

/**
 * Tests for the interface, drawer, dock, grid and overview pages. The tests treat storedVersion
 * equal to the build's version code as licensed; each test resets it to 0, which is unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutPagesTest {

    @Before
    public void installApps() {
        TestApps.usePreferencesOfThisTest();
        install("org.example.calendar", "Calendar");
        install("org.example.maps", "Maps");
        install("org.example.notes", "Notes");
    }

    @After
    public void clearPreferences() {
        App.getPreferences().edit().clear().commit();
        // 0 returns the next test to unpaid.
        App.instance.storedVersion = 0;
        // The launcher's model outlives the test: the next one would see these apps.
        LauncherAppState.getInstanceNoCreate().model.getApps().clear();
    }

    /** Installs an app; the chooser lists it by its package name. */
    private static void install(String packageName, String label) {
        TestApps.addLauncherActivity(RuntimeEnvironment.getApplication(), packageName, label);
    }

    /**
     * The flattened component of an app added by install, e.g. flat("org.example.maps") is
     * "org.example.maps/org.example.maps.Main". Stored app sets hold these strings.
     */
    private static String flat(String packageName) {
        return packageName + "/" + packageName + ".Main";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(SettingsActivity settings, String key) {
        SettingsActivityTest.page(settings).findPreference(key).performClick();
        idle();
    }

    private static Fragment current(SettingsActivity settings) {
        // The primary navigation fragment of the nav host is the page on screen.
        return settings.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String destination(SettingsActivity settings) {
        // Entry name of the current destination's id, e.g. "interfaceFragment".
        return settings.getResources().getResourceEntryName(
                SettingsActivityTest.nav(settings).getCurrentDestination().getId());
    }

    /** Waits for the app chooser shown to load its apps, and lays its list out. */
    private static RecyclerView chooser(SettingsActivity settings) throws InterruptedException {
        final BaseAppChooserFragment chooser = (BaseAppChooserFragment) current(settings);
        // At most 500 rounds of 10 ms, about 5 seconds, for the background load to hide its
        // loading view. The list is laid out even if the load never ends.
        for (int i = 0; i < 500 && chooser.binding.loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            idle();
        }
        return layout(chooser.binding.recyclerView);
    }

    private static RecyclerView layout(RecyclerView list) {
        // Measured and laid out at 1080×1920 so the rows exist as children; before layout
        // getChildCount is 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View row(RecyclerView list, String label) {
        // Only rows laid out in the 1920 px window are searched; a label further down fails with
        // an AssertionError.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            final View row = list.getChildAt(i);
            if (label.contentEquals(((TextView) row.findViewById(R.id.label)).getText())) return row;
        }
        throw new AssertionError("no row " + label);
    }

    private static CheckBox check(RecyclerView list, String label) {
        return row(list, label).findViewById(R.id.check);
    }

    private static void save(SettingsActivity settings) {
        // Save sits in the action bar's custom view, not in the page.
        settings.getSupportActionBar().getCustomView().findViewById(R.id.save).performClick();
        idle();
    }

    private static void back(SettingsActivity settings) {
        SettingsActivityTest.nav(settings).popBackStack();
        idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void assertPlusOffer(SettingsActivity settings) {
        assertEquals(settings.getString(R.string.home_category_get_plus_dialog_title),
                ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void hiddenAppsAreChosenFromTheInterfacePage() throws InterruptedException {
        // Maps is hidden before the page opens, so its row must start checked.
        App.getPreferences().edit().putStringSet("all_apps_hide", Set.of(flat("org.example.maps"))).commit();
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_interface");
        tap(settings, "hidden_apps_fragment");
        assertEquals("hiddenAppsFragment", destination(settings));

        final RecyclerView list = chooser(settings);
        // Three rows, one for each app installed in installApps.
        assertEquals(3, list.getAdapter().getItemCount());
        // The stored apps start checked; a tap toggles a row.
        assertTrue(check(list, "org.example.maps").isChecked());
        assertFalse(check(list, "org.example.calendar").isChecked());
        check(list, "org.example.calendar").performClick();
        check(list, "org.example.notes").performClick();
        // Tapping a checked row unchecks it.
        check(list, "org.example.maps").performClick();
        assertTrue(check(list, "org.example.calendar").isChecked());
        assertFalse(check(list, "org.example.maps").isChecked());

        // Save keeps only the checked apps, and goes back.
        save(settings);
        assertEquals(Set.of(flat("org.example.calendar"), flat("org.example.notes")),
                App.getPreferences().getStringSet("all_apps_hide", null));
        assertEquals("interfaceFragment", destination(settings));
    }

    @Test
    public void theAppLockTurnsOnAfterThePromptAndLocksTheChosenApps() throws InterruptedException {
        // The lock switch is expected to show only when the fingerprint feature is present and the
        // biometric manager can authenticate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_interface");
        final SwitchPreference lock = SettingsActivityTest.page(settings).findPreference("fingerprint_lock");
        assertTrue(lock.isVisible());
        assertFalse(SettingsActivityTest.page(settings).findPreference("fingerprint_lock_fragment").isEnabled());

        // Unpaid, the lock is a Plus feature: a tap offers Plus, and nothing else, and leaves it off.
        lock.performClick();
        idle();
        assertFalse(lock.isChecked());
        assertFalse(App.getPreferences().getBoolean("fingerprint_lock", false));
        // Exactly one dialog: no warning or prompt comes before the Plus offer.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertPlusOffer(settings);
        dialog().dismiss();

        // Licensed, the switch warns first, then needs the prompt.
        App.instance.storedVersion = Integer.parseInt(BuildInfo.versionCode);
        // Going back and reopening rebuilds the page under the new license state.
        back(settings);
        tap(settings, "home_interface");
        final SwitchPreference licensedLock = SettingsActivityTest.page(settings).findPreference("fingerprint_lock");
        licensedLock.performClick();
        idle();
        // Still off after the tap: the switch turns on only after the warning and a successful
        // prompt.
        assertFalse(licensedLock.isChecked());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertTrue(licensedLock.isChecked());
        assertTrue(App.getPreferences().getBoolean("fingerprint_lock", false));
        assertTrue(SettingsActivityTest.page(settings).findPreference("fingerprint_lock_fragment").isEnabled());

        // The locked-apps list opens only after the prompt.
        tap(settings, "fingerprint_lock_fragment");
        // Until the prompt succeeds, the page does not change.
        assertEquals("interfaceFragment", destination(settings));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertEquals("biometricsFragment", destination(settings));
        final RecyclerView list = chooser(settings);
        check(list, "org.example.maps").performClick();
        check(list, "org.example.notes").performClick();
        save(settings);
        assertEquals(Set.of(flat("org.example.maps"), flat("org.example.notes")),
                App.getPreferences().getStringSet("locked_apps", null));

        // A new timeout ends the unlocks granted under the old one.
        assertEquals("interfaceFragment", destination(settings));
        // An unlock and its timer for Maps, which the timeout change must end.
        App.booleanOverrides.put(flat("org.example.maps"), true);
        App.activeTimers.add(new ExpiryTimer(flat("org.example.maps"), 60_000).start());
        assertTrue(choose(settings, "fingerprint_lock_timeout", "5"));
        assertTrue(App.booleanOverrides.isEmpty());
        assertTrue(App.activeTimers.isEmpty());
    }

    @Test
    public void drawerTabsAreAddedAndGetTheirApps() throws InterruptedException {
        App.instance.storedVersion = Integer.parseInt(BuildInfo.versionCode);
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_interface");
        tap(settings, "drawer_fragment");
        tap(settings, "pages_drawer_tabs");
        assertEquals("drawerTabFragment", destination(settings));

        // Two tabs, so the check below sees one with apps and one without.
        for (String title : new String[] {"Work", "Games"}) {
            settings.findViewById(R.id.create_button).performClick();
            idle();
            final AlertDialog dialog = dialog();
            // OK waits for a name.
            assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
            ((EditText) dialog.findViewById(R.id.edit)).setText(title);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        final List<String> titles = titles(LauncherUtilities.getDrawerTabs());
        // Sorted because the stored order is not what this checks.
        titles.sort(null);
        assertEquals(List.of("Games", "Work"), titles);

        // A tap on a tab opens the app chooser; its choice becomes the tab's apps.
        layout(((DrawerTabFragment) current(settings)).binding.getRecyclerView()).getChildAt(0).performClick();
        idle();
        assertEquals("drawerTabSelectFragment", destination(settings));
        final RecyclerView list = chooser(settings);
        check(list, "org.example.calendar").performClick();
        check(list, "org.example.maps").performClick();
        save(settings);
        assertEquals("drawerTabFragment", destination(settings));
        for (DrawerFolderInfo tab : LauncherUtilities.getDrawerTabs()) {
            assertEquals(tab.title.toString(), tab.title.toString().equals("Work")
                    ? List.of(flat("org.example.calendar"), flat("org.example.maps")) : List.of(), components(tab));
        }
    }

    /** Opens the Drawer folders page, licensed. */
    private static SettingsActivity drawerFoldersPage() {
        App.instance.storedVersion = Integer.parseInt(BuildInfo.versionCode);
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_interface");
        tap(settings, "drawer_fragment");
        tap(settings, "pages_drawer_folders");
        assertEquals("drawerFolderFragment", destination(settings));
        return settings;
    }

    /** Makes a folder on the Drawer folders page with the apps whose chooser rows are named. */
    private static void createDrawerFolder(SettingsActivity settings, String title, String... rows)
            throws InterruptedException {
        settings.findViewById(R.id.create_button).performClick();
        idle();
        ((EditText) dialog().findViewById(R.id.edit)).setText(title);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("drawerFolderSelectFragment", destination(settings));
        final RecyclerView list = chooser(settings);
        for (String row : rows) check(list, row).performClick();
        save(settings);
        assertEquals("drawerFolderFragment", destination(settings));
    }

    @Test
    public void aSwipedDrawerFolderComesBackWhenItsDialogIsClosedWithBack() throws InterruptedException {
        final SettingsActivity settings = drawerFoldersPage();
        createDrawerFolder(settings, "Tools", "org.example.notes");
        final RecyclerView list = layout(((DrawerFolderFragment) current(settings)).recyclerView);
        // The swipe runs along the middle of the first row.
        final float y = list.getChildAt(0).getHeight() / 2f;
        final long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves from x 10 to 1060 in 100 px steps across the 1080 px list, far enough to count as
        // a swipe; the up comes 2000 ms after the down.
        for (int x = 60; x <= 1060; x += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 1060, y, 0));
        // Lets the swipe animation end and the remove dialog show.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(settings.getString(R.string.pages_drawer_folder_remove),
                ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());

        // cancel is what the back key does to a dialog; the folder must stay.
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(List.of("Tools"), titles(LauncherUtilities.getDrawerFolders()));
        // Drawing places the rows: the folder's row is back in its place.
        layout(list).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(0f, list.getChildAt(0).getTranslationX(), 0f);
    }

    /** The launcher's drawer, opened. */
    private static RecyclerView drawer(Launcher launcher) {
        launcher.stateManager.goToState(LauncherState.ALL_APPS);
        idle();
        return launcher.appsView.getRecyclerView();
    }

    /** Taps the drawer's folder icon with that title and returns the folder it opens. */
    private static Folder open(Launcher launcher, FolderIcon icon) {
        icon.performClick();
        idle();
        final ViewGroup layer = launcher.getDragLayer();
        // The opened folder is added last to the drag layer.
        return (Folder) layer.getChildAt(layer.getChildCount() - 1);
    }

    private static List<String> labels(ViewGroup items) {
        final List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) labels.add(((TextView) items.getChildAt(i)).getText().toString());
        return labels;
    }

    @Test
    public void drawerFoldersAreCreatedWithTheirAppsAndOpenFromTheDrawer() throws InterruptedException {
        final SettingsActivity settings = drawerFoldersPage();
        createDrawerFolder(settings, "Tools", "org.example.notes", "org.example.calendar");
        createDrawerFolder(settings, "Travel", "org.example.maps");
        final List<String> saved = new ArrayList<>();
        for (DrawerFolderInfo folder : LauncherUtilities.getDrawerFolders()) {
            saved.add(folder.title + "=" + components(folder));
        }
        saved.sort(null);
        assertEquals(List.of("Tools=[" + flat("org.example.calendar") + ", " + flat("org.example.notes") + "]",
                "Travel=[" + flat("org.example.maps") + "]"), saved);

        // In the drawer the folders show above the apps, in the folder colour.
        App.getPreferences().edit().putBoolean("pref_folder_background_color_toggle", true)
                .putInt("pref_folder_background_color", Color.BLUE).commit();
        final Launcher launcher = LauncherAppState.getInstanceNoCreate().launcher;
        final RecyclerView drawer = drawer(launcher);
        FolderIcon tools = null;
        // Folders are listed before the apps, so the first two children are the two folder icons.
        for (int i = 0; i < 2; i++) {
            final FolderIcon icon = (FolderIcon) drawer.getChildAt(i);
            if ("Tools".contentEquals(((TextView) icon.mFolderName).getText())) tools = icon;
        }
        // The fill: the folder colour at alpha 160.
        assertTrue(DrawerExtrasTest.drawnBy(tools).contains("a00000ff"));

        // The calendar, renamed in the edit sheet, shows its new title in the folder too.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            final ItemInfo item = (ItemInfo) drawer.getChildAt(i).getTag();
            // Folder icons carry a FolderInfo tag; only app rows have a target component.
            if (!(item instanceof FolderInfo) && item.getTargetComponent().getPackageName().equals("org.example.calendar")) {
                final EditBottomSheet sheet = (EditBottomSheet) LayoutInflater.from(launcher)
                        .inflate(R.layout.edit_bottom_sheet, launcher.getDragLayer(), false);
                sheet.populateAndShow(item);
                ((EditText) sheet.findViewById(R.id.title)).setText("Planner");
            }
        }
        final Folder folder = open(launcher, tools);
        assertEquals("Tools", folder.titleView.getText().toString());
        assertEquals(FontManager.primaryTypeface, folder.titleView.getTypeface());
        final ViewGroup items = folder.findViewById(R.id.folder_content);
        // Notes keeps its package-name label, while the calendar shows its new title.
        assertEquals(List.of("org.example.notes", "Planner"), labels(items));
        // The icon is hidden while its folder is open.
        assertEquals(View.INVISIBLE, tools.getVisibility());
        items.getChildAt(0).performClick();
        assertEquals(flat("org.example.notes"), shadowOf(launcher).getNextStartedActivity().getComponent().flattenToString());

        // A tap beside the apps closes the folder, and its icon shows again.
        folder.performClick();
        idle();
        assertNull(folder.getParent());
        assertEquals(View.VISIBLE, tools.getVisibility());
    }

    @Test
    public void aDrawerFolderWhoseAppWasRemovedOpensWithTheDefaultIcon() throws InterruptedException {
        createDrawerFolder(drawerFoldersPage(), "Tools", "org.example.notes", "org.example.calendar");
        final Multimap<UserHandle, LauncherActivityInfo> installed =
                ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "activityList");
        // Removing it from the shadow's static list leaves the calendar uninstalled as far as the
        // launcher can see.
        installed.values().removeIf(app -> app.getComponentName().getPackageName().equals("org.example.calendar"));

        final Launcher launcher = LauncherAppState.getInstanceNoCreate().launcher;
        final ViewGroup items = open(launcher, (FolderIcon) drawer(launcher).getChildAt(0)).findViewById(R.id.folder_content);
        // The missing app's item comes first with an empty label, yet it still gets a top
        // drawable, the default icon.
        assertEquals(List.of("", "org.example.notes"), labels(items));
        assertNotNull(((TextView) items.getChildAt(0)).getCompoundDrawables()[1]);
    }

    /** Moves a slider the way its seek bar does. */
    private static void slide(SettingsActivity settings, String key, int value) {
        final SeekBarPreference slider = SettingsActivityTest.page(settings).findPreference(key);
        // A refused change leaves the slider where it was, as the seek bar does.
        if (slider.callChangeListener(value)) slider.setValue(value);
        idle();
    }

    @Test
    public void dockOptionsFollowTheDockSwitchAndTheHeightKeepsItsKey() {
        // The height is stored while the dock is off, to check it survives being hidden.
        App.getPreferences().edit().putBoolean("pages_enable_dock", false).putInt("dock_height", 120).commit();
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_interface");
        tap(settings, "dock_fragment");
        // With the dock off, its options are off from the start, and the height is hidden.
        assertFalse(SettingsActivityTest.page(settings).findPreference("pages_enable_dock_shadow").isEnabled());
        assertFalse(SettingsActivityTest.page(settings).findPreference("pages_style_dock").isEnabled());
        assertFalse(SettingsActivityTest.page(settings).findPreference("dock_height").isVisible());

        tap(settings, "pages_enable_dock");
        assertTrue(App.getLauncherPrefs().isDockEnabled());
        assertTrue(SettingsActivityTest.page(settings).findPreference("pages_enable_dock_shadow").isEnabled());
        final SeekBarPreference height = SettingsActivityTest.page(settings).findPreference("dock_height");
        assertTrue(height.isVisible());
        assertEquals(120, height.getValue());
        slide(settings, "dock_height", 80);
        assertEquals(80, App.getLauncherPrefs().getDockHeight());
    }

    @Test
    public void theWallpaperDimmerStoresItsStrengthAsAFraction() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_interface");
        tap(settings, "desktop_fragment");
        final SeekBarPreference strength = SettingsActivityTest.page(settings).findPreference("wallpaper_dimmer_strength");
        // The slider shows how bright the wallpaper stays: 100 - 20 % dimmed by default.
        assertEquals(80, strength.getValue());
        slide(settings, "wallpaper_dimmer_strength", 70);
        // Stored as the dimmed share: 70 shown is (100 - 70) / 100 = 0.3.
        assertEquals(0.3f, App.getPreferences().getFloat("wallpaper_dimmer_strength", 0f), 0.001f);

        // Unpaid, the dimmer itself is a Plus feature: a tap offers Plus and leaves it off.
        tap(settings, "wallpaper_dimmer_toggle");
        assertFalse(App.getPreferences().getBoolean("wallpaper_dimmer_toggle", false));
        assertPlusOffer(settings);
    }

    @Test
    public void gridSlidersStoreTheirSizesAndTheDockKeepsItsColumns() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_grids");
        slide(settings, "pref_desktop_columns", 6);
        slide(settings, "pref_drawer_rows", 7);
        slide(settings, "pref_hotseat_columns", 4);
        assertEquals(6, App.getLauncherPrefs().getDesktopColumns(0));
        assertEquals(7, App.getLauncherPrefs().getDrawerRows(0));
        back(settings);

        // Opening the page again shows the stored sizes, the dock's own column count included.
        tap(settings, "home_grids");
        assertEquals(6, ((SeekBarPreference) SettingsActivityTest.page(settings).findPreference("pref_desktop_columns")).getValue());
        assertEquals(4, ((SeekBarPreference) SettingsActivityTest.page(settings).findPreference("pref_hotseat_columns")).getValue());
        // The dock's columns are stored under their own key.
        assertEquals(4, App.getPreferences().getInt("pref_hotseat_columns", 0));
    }

    @Test
    public void theOverviewMenuEditorAddsActionsInOrder() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_interface");
        tap(settings, "desktop_fragment");
        tap(settings, "pages_overview_customization");
        assertEquals("overviewCustomizationFragment", destination(settings));
        // Items are stored as name:index strings in an unordered set; the index keeps the menu
        // order.
        assertEquals(Set.of("wallpaper:0", "widgets:1", "iconpack:2", "edit_page:3", "settings:4"),
                App.getPreferences().getStringSet("key_overview_items", null));
        final RecyclerView list = layout(((OverviewCustomizationFragment) current(settings)).recyclerView);
        assertEquals(5, list.getChildCount());

        // The add dialog offers only the actions not in the menu, each under its own label.
        for (String label : new String[] {"Google page", "Google search"}) {
            settings.findViewById(R.id.create_button).performClick();
            idle();
            final android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            final android.widget.ListView actions = dialog.getListView();
            // Each time, the first action offered is the first one not yet in the menu.
            assertEquals(label, ((TextView) actions.getAdapter().getView(0, null, actions)).getText().toString());
            shadowOf(actions).performItemClick(0);
            idle();
        }
        assertEquals(Set.of("wallpaper:0", "widgets:1", "iconpack:2", "edit_page:3", "settings:4",
                "google_page:5", "google_search:6"), App.getPreferences().getStringSet("key_overview_items", null));
        // The list shows the added rows.
        assertEquals(7, layout(list).getChildCount());
        // Wallpaper, widgets and settings stay; the others can be removed.
        assertFalse(list.getChildAt(0).findViewById(R.id.delete).isEnabled());
        // Row 5 is the first added action.
        assertTrue(list.getChildAt(5).findViewById(R.id.delete).isEnabled());
    }

    private static void addActivity(String packageName, String name, String action, String category)
            throws Exception {
        final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // name is appended to the package, e.g. ".Main" gives org.example.pack.Main.
        final ComponentName component = new ComponentName(packageName, packageName + name);
        packages.addActivityIfNotPresent(component);
        final IntentFilter filter = new IntentFilter(action);
        if (category != null) filter.addCategory(category);
        packages.addIntentFilterForActivity(component, filter);
    }

    private static boolean choose(SettingsActivity settings, String key, String value) {
        final ListPreference list = SettingsActivityTest.page(settings).findPreference(key);
        if (!list.callChangeListener(value)) return false;
        list.setValue(value);
        return true;
    }

    @Test
    public void theEnglishSwitchIsStored() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_interface");
        tap(settings, "force_english_locale");
        assertTrue(App.getPreferences().getBoolean("force_english_locale", false));
    }

    @Test
    public void iconPackAndThemeAppsAreHiddenByKindAndTheIndicatorStyleFollowsItsMode() throws Exception {
        addActivity("org.example.pack", ".Main", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // The pack app has both a launcher entry and the THEMES filter; only its launcher
        // component ends up hidden.
        addActivity("org.example.pack", ".Themes", "org.adw.launcher.THEMES", null);
        addActivity("org.example.theme", ".Theme", "projekt.substratum.THEME", null);
        SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_interface");
        // Unpaid, the choice is refused.
        assertFalse(choose(settings, "pref_hidden_dashboards", "icon_pack_dashboards"));
        assertTrue(App.getPreferences().getStringSet("all_apps_hide", Set.of()).isEmpty());

        App.instance.storedVersion = Integer.parseInt(BuildInfo.versionCode);
        back(settings);
        tap(settings, "home_interface");
        assertTrue(choose(settings, "pref_hidden_dashboards", "icon_pack_dashboards"));
        assertEquals(Set.of("org.example.pack/org.example.pack.Main"),
                App.getPreferences().getStringSet("all_apps_hide", null));
        // Each choice replaces the hidden set instead of adding to it.
        assertTrue(choose(settings, "pref_hidden_dashboards", "substratum_dashboards"));
        assertEquals(Set.of("org.example.theme/org.example.theme.Theme"),
                App.getPreferences().getStringSet("all_apps_hide", null));
        assertTrue(choose(settings, "pref_hidden_dashboards", "no_dashboards"));
        assertTrue(App.getPreferences().getStringSet("all_apps_hide", null).isEmpty());

        assertTrue(choose(settings, "page_indicator_mode", "hidden"));
        assertFalse(SettingsActivityTest.page(settings).findPreference("page_indicator_style").isVisible());
        // Without the recents role the Recents page is not offered.
        assertEquals(null, SettingsActivityTest.page(settings).findPreference("recents_fragment"));
    }

    @Test
    public void drawerPredictionsShowTheirDividerAndFoldersStayLockedWhileUnpaid() {
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_interface");
        tap(settings, "drawer_fragment");
        tap(settings, "pages_drawer_folders");
        // Unpaid, the folders row does not navigate away from the drawer page.
        assertEquals("interfaceDrawerFragment", destination(settings));

        App.instance.storedVersion = Integer.parseInt(BuildInfo.versionCode);
        back(settings);
        tap(settings, "drawer_fragment");
        final SwitchPreference predictions = SettingsActivityTest.page(settings).findPreference("pref_show_predictions");
        // Twice, so both turning on and turning off are checked.
        for (int i = 0; i < 2; i++) {
            tap(settings, "pref_show_predictions");
            // The default is the opposite of the switch, so a missing key fails the check.
            assertEquals(predictions.isChecked(), App.getPreferences().getBoolean("pref_show_predictions", !predictions.isChecked()));
            assertEquals(predictions.isChecked(),
                    SettingsActivityTest.page(settings).findPreference("app_search_prediction_divider") != null);
        }
    }

    @Test
    public void dockBlurTurnsOnWithTheStoragePermissionAndShowsItsStrength() {
        // Granted before the page opens, so the permission request is answered at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        final SettingsActivity settings = SettingsActivityTest.openSettings(null);
        tap(settings, "home_interface");
        tap(settings, "dock_fragment");
        final SwitchPreference blur = SettingsActivityTest.page(settings).findPreference("pages_enable_dock_blur");
        // The strength row exists only while blur is on.
        assertEquals(null, SettingsActivityTest.page(settings).findPreference("pages_dock_blur_strength"));
        assertFalse(blur.isChecked());
        // The switch is set by Dexter's answer; with the permission granted, blur turns on.
        tap(settings, "pages_enable_dock_blur");
        assertTrue(blur.isChecked());
        assertTrue(App.getPreferences().getBoolean("pages_enable_dock_blur", false));
        assertTrue(SettingsActivityTest.page(settings).findPreference("pages_dock_blur_strength") != null);
    }

    private static List<String> titles(List<DrawerFolderInfo> folders) {
        final List<String> titles = new ArrayList<>();
        for (DrawerFolderInfo folder : folders) titles.add(folder.title.toString());
        return titles;
    }

    private static List<String> components(DrawerFolderInfo folder) {
        final List<String> components = new ArrayList<>();
        for (ShortcutInfo shortcut : folder.contents) components.add(shortcut.componentName);
        return components;
    }
}
