package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.ComponentIntentFactory;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.ClockDrawable;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherState;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.popup.PopupContainerWithArrow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import projekt.launcher.activities.ChooseIconActivity;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.activities.SettingsActivityTest;
import projekt.launcher.views.AppInfoBottomSheet;
import projekt.launcher.views.EditBottomSheet;
import projekt.launcher.views.qsb.AllAppsQsbLayout;

/**
 * Drives drawer, home screen and dock items end to end: showing, opening, editing, resetting, and
 * what survives a new process.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherItemsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ComponentName camera;
    private ComponentName clock;
    private ComponentName secret;
    private ProjektLauncher launcher;

    @Before
    public void installApps() throws Exception {
        TestApps.reset();
        TestApps.installIconPack(app);
        camera = TestApps.installApp(app, "com.example.camera", "com.example.camera.Camera", "Camera");
        clock = TestApps.installApp(app, "com.example.clock", "com.example.clock.Clock", "Clock");
        secret = TestApps.installApp(app, "com.example.secret", "com.example.secret.Secret", "Secret");
        App.getPreferences().edit().putInt("pref_drawer_columns", 3)
                .putStringSet("all_apps_hide", Set.of("com.example.secret/com.example.secret.Secret")).commit();
    }

    @After
    public void tearDown() {
        TestApps.cleanUp();
    }

    /**
     * The pack is stored before start so the launcher loads it while starting; the drawer is then
     * opened.
     */
    private void start() {
        App.getPreferences().edit().putString("pref_icon_pack", TestApps.ICON_PACK).commit();
        launcher = AppStartTest.startLauncher();
        openDrawer();
    }

    private void openDrawer() {
        launcher.stateManager.goToState(LauncherState.ALL_APPS);
        // Idling ends the state change and lays out the drawer's icons.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer's icons, in their order. */
    private List<BubbleTextView> drawerIcons() {
        // Only icons laid out right now are listed; one scrolled out of view would be missing.
        ViewGroup list = launcher.appsView.getRecyclerView();
        List<BubbleTextView> icons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) icons.add((BubbleTextView) list.getChildAt(i));
        return icons;
    }

    private BubbleTextView drawerIcon(ComponentName component) {
        for (BubbleTextView icon : drawerIcons()) {
            // Tags must be ItemInfo; null means the app is not in the drawer, which is how a
            // hidden app is checked.
            if (((ItemInfo) icon.getTag()).getTargetComponent().equals(component)) return icon;
        }
        return null;
    }

    private List<String> popupRows() {
        PopupContainerWithArrow popup = PopupContainerWithArrow.getOpenPopup(launcher);
        List<String> rows = new ArrayList<>();
        // Every popup row is expected to be a TextView.
        for (int i = 0; i < popup.getChildCount(); i++) rows.add(((TextView) popup.getChildAt(i)).getText().toString());
        return rows;
    }

    private void tapPopupRow(String label) {
        PopupContainerWithArrow popup = PopupContainerWithArrow.getOpenPopup(launcher);
        // A label that is not shown gives index -1; getChildAt then returns null and the click
        // throws.
        popup.getChildAt(popupRows().indexOf(label)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first drag layer child of that type, or null.
     */
    private <T extends View> T sheet(Class<T> type) {
        ViewGroup dragLayer = launcher.getDragLayer();
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (type.isInstance(dragLayer.getChildAt(i))) return type.cast(dragLayer.getChildAt(i));
        }
        return null;
    }

    @Test
    public void drawerShowsVisibleAppsAsLauncherIconsOnTheStoredColumns() {
        start();

        assertEquals(3, ((GridLayoutManager) launcher.appsView.getRecyclerView().getLayoutManager()).getSpanCount());
        assertNotNull(drawerIcon(camera));
        assertNull(drawerIcon(secret));
        // The pack's clock is live in the drawer.
        assertTrue(drawerIcon(clock).getCompoundDrawables()[1] instanceof ClockDrawable);
    }

    @Test
    public void tapOpensTheAppAndALockedAppAsksToUnlock() {
        // Locking needs both the switch and the app listed in locked_apps.
        App.getPreferences().edit().putBoolean("fingerprint_lock", true)
                .putStringSet("locked_apps", Set.of(clock.flattenToString())).commit();
        start();

        drawerIcon(camera).performClick();
        assertEquals(camera, shadowOf(app).getNextStartedActivity().getComponent());

        drawerIcon(clock).performClick();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(LockPromptActivity.class.getName(), prompt.getComponent().getClassName());
        // The prompt carries the locked app's component.
        assertEquals(clock, prompt.getParcelableExtra("target_component"));
    }

    @Test
    public void longPressOffersAppInfoAndEditWhoseRenameTheDrawerAndSearchShow() {
        start();

        assertTrue(drawerIcon(camera).performLongClick());
        // Neither an instant app nor one with widgets: no Install, no Widgets.
        assertEquals(List.of("App info", "Edit"), popupRows());
        tapPopupRow("App info");
        // Choosing a row closes the popup.
        assertNull(PopupContainerWithArrow.getOpenPopup(launcher));
        assertEquals("com.example.camera",
                ((TextView) sheet(AppInfoBottomSheet.class).findViewById(R.id.packageName)).getText().toString());

        drawerIcon(camera).performLongClick();
        tapPopupRow("Edit");
        ((EditText) sheet(EditBottomSheet.class).findViewById(R.id.title)).setText("Photos");

        // Leaving and reopening the drawer makes it show the renamed icon.
        launcher.stateManager.goToState(LauncherState.NORMAL);
        openDrawer();
        assertEquals("Photos", drawerIcon(camera).getText().toString());
        AllAppsQsbLayout searchBar = launcher.findViewById(R.id.search_container_all_apps);
        searchBar.performClick();
        // "pho" matches only "Photos", so exactly one icon stays.
        searchBar.fallbackSearchView.setText("pho");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, drawerIcons().size());
        assertEquals("Photos", drawerIcons().get(0).getText().toString());
    }

    private void touch(int action, long time, float y) {
        // The down time is 0 and x stays at 160; only time and y change.
        MotionEvent ev = MotionEvent.obtain(0, time, action, 160, y, 0);
        launcher.workspace.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void swipeUpOpensTheDrawerAndDoubleTapRunsItsStoredAction() {
        App.getPreferences().edit().putString("pref_double_tap_action", "launcher_settings").commit();
        launcher = AppStartTest.startLauncher();

        long t = SystemClock.uptimeMillis();
        // An upward swipe from y 400 to 100 in 30 ms: 100 px every 10 ms.
        touch(MotionEvent.ACTION_DOWN, t, 400);
        touch(MotionEvent.ACTION_MOVE, t + 10, 300);
        touch(MotionEvent.ACTION_MOVE, t + 20, 200);
        touch(MotionEvent.ACTION_UP, t + 30, 100);
        assertTrue(launcher.isInState(LauncherState.ALL_APPS));

        launcher.stateManager.goToState(LauncherState.NORMAL);
        // Two taps in one place, each 50 ms long, whose downs are 150 ms apart.
        touch(MotionEvent.ACTION_DOWN, t + 1000, 300);
        touch(MotionEvent.ACTION_UP, t + 1050, 300);
        touch(MotionEvent.ACTION_DOWN, t + 1150, 300);
        touch(MotionEvent.ACTION_UP, t + 1200, 300);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The index counts only ShortcutInfo children, in child order.
     */
    private static ShortcutInfo item(CellLayout page, int index) {
        List<ShortcutInfo> items = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getTag() instanceof ShortcutInfo) items.add((ShortcutInfo) page.getChildAt(i).getTag());
        }
        return items.get(index);
    }

    /** A row of launcher.db, as a restored backup leaves it. */
    private SQLiteDatabase insert(ComponentName component, String title, long container, int screen, int cellX, int cellY) {
        SQLiteDatabase db = LauncherAppState.getInstance(app).provider.dbHelper.getWritableDatabase();
        db.execSQL("INSERT INTO items (title, intent, container, screen, cellX, cellY) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{title, ComponentIntentFactory.createIntent(component).toUri(0), container, screen, cellX, cellY});
        return db;
    }

    @Test
    public void homeScreenAndDockShowTheStoredItemsAndTheImportedLayoutAndOpenThem() {
        // launcher.db as a restored backup left it: the clock in the dock, the camera on page 2.
        insert(clock, "Clock", -101, 0, 1, 0);
        // Container -100 is the desktop; screen 1 is the second page.
        SQLiteDatabase db = insert(camera, "Camera", -100, 1, 2, 3);
        // The layout of another launcher was chosen for import: its desktop camera comes over, the
        // clock in one of its folders does not.
        Robolectric.setupContentProvider(OtherLauncherFavoritesProvider.class, OtherLauncherFavoritesProvider.AUTHORITY);
        // rows is static, so rows from earlier tests are dropped first.
        OtherLauncherFavoritesProvider.rows.clear();
        OtherLauncherFavoritesProvider.rows.add(new Object[]{1, "Cam", ComponentIntentFactory.createIntent(camera).toUri(0), -100, 0, 0, 0});
        // Container 7 puts this clock in a folder of the other launcher; it must not come over.
        OtherLauncherFavoritesProvider.rows.add(new Object[]{2, "Clock", ComponentIntentFactory.createIntent(clock).toUri(0), 7, 0, 0, 0});
        // This key makes the next start import from the other launcher.
        LauncherUtilities.getDevicePrefs(app).edit().putString("data_import_src_pkg", "other.launcher").commit();

        launcher = AppStartTest.startLauncher();

        // The import clears the key, so it runs only once.
        assertNull(LauncherUtilities.getDevicePrefs(app).getString("data_import_src_pkg", null));
        assertEquals(clock, item(launcher.hotseat, 0).getTargetComponent());
        // The imported camera takes page 1 while the stored camera stays on page 2.
        assertEquals("Cam", item(launcher.workspace.getPage(0), 0).title);
        ShortcutInfo onPage2 = item(launcher.workspace.getPage(1), 0);
        assertEquals(camera, onPage2.getTargetComponent());
        // Two stored rows plus the imported camera; the folder clock adds no row.
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "items"));

        launcher.hotseat.findViewWithTag(item(launcher.hotseat, 0)).performClick();
        assertEquals(clock, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void inSafeModeADownloadedAppIsDisabledAndAMissingAppOffersItsInstall() {
        insert(clock, "Clock", -101, 0, 0, 0);
        insert(new ComponentName("com.example.gone", "com.example.gone.Main"), "Gone", -101, 0, 1, 0);
        // Safe mode is set before start, so items load already in it.
        shadowOf(app.getPackageManager()).setSafeMode(true);
        launcher = AppStartTest.startLauncher();

        launcher.hotseat.findViewWithTag(item(launcher.hotseat, 0)).performClick();
        // Nothing opens; a toast shows instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Downloaded app disabled in safe mode", ShadowToast.getTextOfLatestToast());

        View gone = launcher.hotseat.findViewWithTag(item(launcher.hotseat, 1));
        gone.performClick();
        // A missing package sends to its store page, found by package id.
        assertEquals("market://details?id=com.example.gone", shadowOf(app).getNextStartedActivity().getDataString());
        gone.performLongClick();
        assertEquals("Install", popupRows().get(0));
    }

    // The colours of the test pack's camera and launcher_round icons.
    private static final int RED = 0xFFE53935;
    private static final int BLUE = 0xFF1E88E5;

    /** A new process: the launcher state is built again from what was stored. */
    private void restart() {
        // With the static instance cleared, the next start builds the launcher state again from
        // storage.
        ReflectionHelpers.setStaticField(LauncherAppState.class, "instance", null);
        start();
    }

    private TextView itemView(CellLayout page) {
        return page.findViewWithTag(item(page, 0));
    }

    /** Long-press on an item, then Edit: the edit sheet. */
    private EditBottomSheet edit(View icon) {
        icon.performLongClick();
        tapPopupRow("Edit");
        return sheet(EditBottomSheet.class);
    }

    /** Back closes the sheet, which slides out. */
    private void closeSheet() {
        launcher.onBackPressed();
        // One second lets the slide-out end, so the sheet is gone before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** In the sheet: the icon, the test pack's row of the popup, then the icon in the picker. */
    private void chooseIcon(EditBottomSheet sheet, String name) {
        sheet.findViewById(R.id.app_icon).performClick();
        sheet.getPopupWindow().performItemClick(2);
        // The picker scans the pack in the background; here at once, so its icons are listed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ChooseIconActivity picker = Robolectric.buildActivity(ChooseIconActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < picker.iconsGrid.getAdapter().getItemCount(); i++) {
            // A position that is not laid out gives a null holder and throws here.
            View icon = picker.iconsGrid.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(icon.getTag())) icon.performClick();
        }
        // A pick finishes the picker; if no tag matched the name, this fails.
        assertTrue(picker.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The colour of the pack icon that the launcher draws for the item a view shows. */
    private int iconColor(View view) {
        LauncherAppState state = LauncherAppState.getInstance(app);
        // Pack icons are expected to be GradientDrawable; any other drawable throws.
        return ((GradientDrawable) state.iconProvider.getItemIcon((ItemInfo) view.getTag(), state.model.iconDpi, false))
                .getColor().getDefaultColor();
    }

    /**
     * The app's own label, the one reset brings back.
     */
    private CharSequence label(ComponentName component) {
        return LauncherAppsCompat.getInstance(app).resolveActivity(ComponentIntentFactory.createIntent(component),
                Process.myUserHandle()).getLabel();
    }

    @Test
    public void homeAndDockItemsShowAndKeepTheTitleAndIconOfTheEditSheet() {
        // Titles unlike the app labels, so a shown title proves it came from launcher.db.
        insert(clock, "Tide Table", -100, 0, 0, 0);
        insert(camera, "Kite Log", -101, 0, 0, 0);
        start();

        EditBottomSheet sheet = edit(itemView(launcher.workspace.getPage(0)));
        ((EditText) sheet.findViewById(R.id.title)).setText("Tide Clock");
        closeSheet();
        assertEquals("Tide Clock", itemView(launcher.workspace.getPage(0)).getText().toString());
        chooseIcon(edit(itemView(launcher.hotseat)), "launcher_round");
        assertEquals(BLUE, iconColor(itemView(launcher.hotseat)));

        restart();
        assertEquals("Tide Clock", itemView(launcher.workspace.getPage(0)).getText().toString());
        // The dock item's icon was edited but not its title, which stays.
        assertEquals("Kite Log", itemView(launcher.hotseat).getText().toString());
        assertEquals(BLUE, iconColor(itemView(launcher.hotseat)));
    }

    @Test
    public void aDrawerAppKeepsItsTitleAndIconInTheIconCacheUntilTheCacheIsCleared() {
        start();
        EditBottomSheet sheet = edit(drawerIcon(camera));
        ((EditText) sheet.findViewById(R.id.title)).setText("Ferry Plan");
        chooseIcon(sheet, "launcher_round");
        assertEquals("Ferry Plan", drawerIcon(camera).getText().toString());
        assertEquals(BLUE, iconColor(drawerIcon(camera)));

        restart();
        assertEquals("Ferry Plan", drawerIcon(camera).getText().toString());
        assertEquals(BLUE, iconColor(drawerIcon(camera)));
        // The drawer edits must not have been written to an icon_cache shared preferences file.
        assertFalse(new File(app.getApplicationInfo().dataDir, "shared_prefs/icon_cache.xml").exists());

        SettingsActivity settings = SettingsActivityTest.openSettings(null);
        SettingsActivityTest.page(settings).findPreference("home_debugging").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsActivityTest.page(settings).findPreference("reset_icon_cache").performClick();
        // Resetting the icon cache kills the process; the restart below stands in for the next
        // one.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        restart();
        assertEquals(label(camera), drawerIcon(camera).getText().toString());
        assertEquals(RED, iconColor(drawerIcon(camera)));
    }

    @Test
    public void resetInTheSheetBringsBackTheOriginalTitleAndIconOnScreenAndInStorage() {
        insert(camera, "Camera", -100, 0, 0, 0);
        start();
        EditBottomSheet sheet = edit(itemView(launcher.workspace.getPage(0)));
        ((EditText) sheet.findViewById(R.id.title)).setText("Snaps");
        chooseIcon(sheet, "launcher_round");
        sheet = edit(drawerIcon(camera));
        ((EditText) sheet.findViewById(R.id.title)).setText("Photos");
        chooseIcon(sheet, "launcher_round");

        edit(itemView(launcher.workspace.getPage(0))).findViewById(R.id.reset).performClick();
        closeSheet();
        edit(drawerIcon(camera)).findViewById(R.id.reset).performClick();
        closeSheet();

        assertEquals(label(camera), itemView(launcher.workspace.getPage(0)).getText().toString());
        assertEquals(RED, iconColor(itemView(launcher.workspace.getPage(0))));
        assertEquals(label(camera), drawerIcon(camera).getText().toString());
        assertEquals(RED, iconColor(drawerIcon(camera)));
        LauncherAppState state = LauncherAppState.getInstance(app);
        // No edited drawer icons remain in the icon cache.
        assertEquals(0, DatabaseUtils.queryNumEntries(state.iconCache.iconDbHolder.dbHelper.getReadableDatabase(), "icons"));
        // The home screen row stays, with no custom title, pack or icon name.
        assertEquals(1, DatabaseUtils.queryNumEntries(state.provider.dbHelper.getReadableDatabase(), "items",
                "title IS NULL AND iconPack IS NULL AND iconName IS NULL"));
    }
}
