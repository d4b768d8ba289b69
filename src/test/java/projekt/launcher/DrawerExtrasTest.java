package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.color.DialogColorChooserExtKt;

import com.android.launcher3.BadgePlacement;
import com.android.launcher3.BuildInfo;
import com.android.launcher3.FontManager;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherState;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.NotificationController;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.SlidingAllAppsContainer;
import com.android.launcher3.allapps.AllAppsPagedView;
import com.android.launcher3.allapps.AllAppsRecyclerView;
import com.android.launcher3.notification.NotificationListener;
import com.android.launcher3.views.RecyclerViewFastScroller;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.activities.SettingsActivityTest;
import projekt.launcher.providers.DrawerFolderInfo;
import projekt.launcher.views.qsb.AllAppsQsbLayout;

/** The drawer's order, market search, fast scroller, notification dots and tabs. */
@RunWith(RobolectricTestRunner.class)
public class DrawerExtrasTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ProjektLauncher launcher;

    @Before
    public void setUp() {
        TestApps.reset();
    }

    @After
    public void tearDown() {
        TestApps.cleanUp();
    }

    /**
     * Starts a fresh launcher, so the tests install their apps before calling this.
     */
    private void openDrawer() {
        launcher = AppStartTest.startLauncher();
        launcher.stateManager.goToState(LauncherState.ALL_APPS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AllAppsRecyclerView list() {
        return launcher.appsView.getRecyclerView();
    }

    @Test
    public void searchWithoutMatchOffersTheMarketSearch() {
        TestApps.installApp(app, "com.example.camera", "com.example.camera.Camera", "Camera");
        openDrawer();
        AllAppsQsbLayout searchBar = launcher.findViewById(R.id.search_container_all_apps);
        searchBar.performClick();
        searchBar.fallbackSearchView.setText("weather");
        shadowOf(Looper.getMainLooper()).idle();

        // With no matching app, the only row left is the market search.
        assertEquals(1, list().getChildCount());
        TextView row = (TextView) list().getChildAt(0);
        assertEquals("Search the market for \"weather\"", row.getText().toString());
        row.performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        // The typed query becomes the q parameter of the market URI.
        assertEquals("market://search?q=weather", market.getDataString());
    }

    @Test
    public void fastScrollerFollowsTheListAndDraggingItScrollsTheList() {
        // Two apps a letter: rows enough to scroll past the first.
        for (char c = 'a'; c <= 'z'; c++) {
            TestApps.addLauncherActivity(app, c + ".example", c + "pp");
            TestApps.addLauncherActivity(app, c + "2.example", c + "pp");
        }
        openDrawer();
        RecyclerViewFastScroller scroller = launcher.findViewById(R.id.fast_scroller);
        View thumb = scroller.findViewById(R.id.fast_scroller_thumb);
        // The scroller's letter label uses the launcher's primary typeface.
        assertEquals(FontManager.primaryTypeface, scroller.label.getTypeface());

        // Past the first row, however tall its icons are.
        list().scrollBy(0, list().getChildAt(0).getBottom() + 1);
        assertTrue(thumb.getTranslationY() > 0);
        // The label names the row now at the top, no longer the first.
        String top = ((ItemInfo) list().getChildAt(0).getTag()).title.subSequence(0, 1).toString().toUpperCase();
        assertNotEquals("A", top);
        assertEquals(top, scroller.label.getText().toString());

        long t = SystemClock.uptimeMillis();
        // A touch at the scroller's bottom edge drags to the end of the list, so the list can
        // scroll no further down.
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, scroller.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, scroller.label.getVisibility());
        assertFalse(list().canScrollVertically(1));
        // Lifting the finger hides the label again.
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, scroller.getHeight(), 0));
        assertEquals(View.GONE, scroller.label.getVisibility());
    }

    /**
     * number is what the text style shows; id tells apart notifications of one package. Tag, uid,
     * pid, group key and post time are left empty or zero.
     */
    private static StatusBarNotification notification(String packageName, int id, int number) {
        Notification notification = new Notification();
        notification.number = number;
        return new StatusBarNotification(packageName, packageName, id, null, 0, 0, notification,
                Process.myUserHandle(), null, 0L);
    }

    /** The colours of the circles and the texts that a view draws. */
    public static List<String> drawnBy(View view) {
        List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn.add(Integer.toHexString(paint.getColor()));
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        view.draw(canvas);
        return drawn;
    }

    /** The drawer's icon of an app. */
    private View iconOf(ComponentName component) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View icon = list().getChildAt(i);
            if (component.equals(((ItemInfo) icon.getTag()).getTargetComponent())) return icon;
        }
        return null;
    }

    /** What the icon of an app draws beside its label: its dot. */
    private List<String> dotOf(ComponentName component) {
        return drawnBy(iconOf(component));
    }

    /** The radius of the dot that an app's icon draws. */
    private float dotRadiusOf(ComponentName component) {
        // An array, so the anonymous canvas can write the result; the last circle drawn wins, and
        // 0 stays if there is none.
        float[] dot = new float[1];
        iconOf(component).draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dot[0] = radius;
            }
        });
        return dot[0];
    }

    /** The titles of the drawer's rows, top to bottom. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Every row must be a TextView, so this suits lists with no other kind of row.
        for (int i = 0; i < list().getChildCount(); i++) titles.add(((TextView) list().getChildAt(i)).getText().toString());
        return titles;
    }

    @Test
    public void theDrawerListsItsAppsByTitleIgnoringCase() {
        // Titles here are the package names.
        for (String name : List.of("org.thyme", "org.Poppy", "org.lilac", "org.Aster")) {
            TestApps.addLauncherActivity(app, name, name);
        }
        openDrawer();
        // A case-sensitive order would be Aster, Poppy, lilac, thyme, as capitals sort first.
        assertEquals(List.of("org.Aster", "org.lilac", "org.Poppy", "org.thyme"), titles());
    }

    @Test
    public void anAppWithTwoLauncherActivitiesShowsEachOnce() {
        ComponentName ruler = TestApps.installApp(app, "com.example.tools", "com.example.tools.Ruler", "Ruler");
        ComponentName level = TestApps.installApp(app, "com.example.tools", "com.example.tools.Level", "Level");
        ComponentName camera = TestApps.installApp(app, "com.example.camera", "com.example.camera.Camera", "Camera");
        openDrawer();
        Set<ComponentName> shown = new HashSet<>();
        for (int i = 0; i < list().getChildCount(); i++) shown.add(((ItemInfo) list().getChildAt(i).getTag()).getTargetComponent());
        // Both activities of the tools package get a row of their own.
        assertEquals(3, list().getChildCount());
        assertEquals(Set.of(camera, ruler, level), shown);
    }

    @Test
    public void theIconographyRowsSetTheDotsStylePlacementAndSize() {
        TestApps.usePreferencesOfThisTest();
        ComponentName camera = TestApps.installApp(app, "com.example.camera", "com.example.camera.Camera", "Camera");
        SettingsActivity settings = SettingsActivityTest.openSettings(null);
        SettingsActivityTest.page(settings).findPreference("home_iconography").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat page = SettingsActivityTest.page(settings);
        launcher = (ProjektLauncher) LauncherAppState.getInstanceNoCreate().launcher;
        launcher.stateManager.goToState(LauncherState.ALL_APPS);
        Robolectric.setupService(NotificationListener.class).onNotificationPosted(notification("com.example.camera", 1, 3));
        shadowOf(Looper.getMainLooper()).idle();
        // A plain dot, with no number.
        float dot = dotRadiusOf(camera);
        // Only the circle is drawn, with no number.
        assertEquals(1, dotOf(camera).size());

        ((ListPreference) page.findPreference("pref_icon_badging_style")).setValue("text");
        ((ListPreference) page.findPreference("pref_icon_badging_placement")).setValue("bottom_left");
        // The custom size only counts once its toggle is on, so the toggle is clicked before the
        // size is set.
        page.findPreference("pref_enable_custom_notification_dot_size").performClick();
        ((SeekBarPreference) page.findPreference("pref_notification_dot_size")).setValue(150);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dotOf(camera).contains("3"));
        assertEquals(BadgePlacement.BOTTOM_LEFT, ((NotificationController) NotificationListener.listener).badgeRenderer.mPlacement);
        // The number's dot is larger than the plain one, and the custom size half as large again.
        assertTrue(dotRadiusOf(camera) > dot * 1.5f);
    }

    @Test
    public void aWhiteDotColourPickedOnTheColoursPageIsTheDotsColour() {
        TestApps.usePreferencesOfThisTest();
        ComponentName camera = TestApps.installApp(app, "com.example.camera", "com.example.camera.Camera", "Camera");
        SettingsActivity settings = SettingsActivityTest.openSettings(null);
        SettingsActivityTest.page(settings).findPreference("home_colors").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat page = SettingsActivityTest.page(settings);
        page.findPreference("pref_notification_badge_color_toggle").performClick();
        page.findPreference("pref_notification_badge_color").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // White, typed on the picker's custom colour page.
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogColorChooserExtKt.setPage(picker, 1);
        DialogColorChooserExtKt.setArgbColor(picker, Color.WHITE);
        DialogActionExtKt.getActionButton(picker, WhichButton.POSITIVE).performClick();
        launcher = (ProjektLauncher) LauncherAppState.getInstanceNoCreate().launcher;
        launcher.stateManager.goToState(LauncherState.ALL_APPS);
        // Number 0, so only the dot's colour shows.
        Robolectric.setupService(NotificationListener.class).onNotificationPosted(notification("com.example.camera", 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Just the white circle, as hex ARGB.
        assertEquals(List.of("ffffffff"), dotOf(camera));
    }

    @Test
    public void notificationsGiveTheirAppsADotInTheStoredStyleUntilTheyGo() {
        ComponentName camera = TestApps.installApp(app, "com.example.camera", "com.example.camera.Camera", "Camera");
        ComponentName clock = TestApps.installApp(app, "com.example.clock", "com.example.clock.Clock", "Clock");
        // Stored before the drawer opens, so the launcher starts with them.
        App.getPreferences().edit().putString("pref_icon_badging_style", "text")
                .putBoolean("pref_notification_badge_color_toggle", true)
                .putInt("pref_notification_badge_color", Color.RED).commit();
        openDrawer();
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);

        listener.onNotificationPosted(notification("com.example.camera", 1, 3));
        // Two clock notifications with number 0 show as "2", their count, while the camera's
        // number 3 is shown as given.
        listener.onNotificationPosted(notification("com.example.clock", 2, 0));
        listener.onNotificationPosted(notification("com.example.clock", 3, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ffff0000", "3"), dotOf(camera));
        assertEquals(List.of("ffff0000", "2"), dotOf(clock));

        // Removing both of the clock's notifications clears its dot and leaves the camera's alone.
        listener.onNotificationRemoved(notification("com.example.clock", 2, 0));
        listener.onNotificationRemoved(notification("com.example.clock", 3, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), dotOf(clock));
        assertEquals(List.of("ffff0000", "3"), dotOf(camera));
    }

    /**
     * Component names use the short ".Main" form, so "Zulu" becomes
     * com.example.zulu/com.example.zulu.Main, the names installApp gives those apps in the tabs
     * test.
     */
    private static DrawerFolderInfo folder(String title, String... apps) {
        DrawerFolderInfo folder = new DrawerFolderInfo();
        folder.setTitle(title);
        for (String app : apps) {
            ShortcutInfo shortcut = new ShortcutInfo();
            shortcut.componentName = "com.example." + app.toLowerCase() + "/.Main";
            folder.contents.add(shortcut);
        }
        return folder;
    }

    @Test
    public void tabsAddedOnTheTabsPageGetDistinctIds() {
        TestApps.usePreferencesOfThisTest();
        // The Tabs page stores the tabs added on one visit without IDs; so many of them that
        // random IDs would meet.
        List<DrawerFolderInfo> tabs = new ArrayList<>();
        // These tabs keep the default tabId.
        for (int i = 0; i < 40; i++) tabs.add(folder("Tab " + i));
        LauncherUtilities.saveDrawerTabs(tabs);
        App.instance.storedVersion = Integer.parseInt(BuildInfo.versionCode);
        SettingsActivity settings = SettingsActivityTest.openSettings(null);
        for (String row : List.of("home_interface", "drawer_fragment", "pages_drawer_tabs")) {
            SettingsActivityTest.page(settings).findPreference(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more added there gives them all IDs at once.
        settings.findViewById(R.id.create_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("Tab 40");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Set<Integer> ids = new HashSet<>();
        for (DrawerFolderInfo tab : LauncherUtilities.getDrawerTabs()) ids.add(tab.tabId);
        // 40 stored tabs plus the one added, each with its own ID.
        assertEquals(41, ids.size());
    }

    @Test
    public void drawerTabsShowAboveTheListAndATabShowsItsApps() {
        for (String name : List.of("Alpha", "Zulu", "Camera")) {
            TestApps.installApp(app, "com.example." + name.toLowerCase(), "com.example." + name.toLowerCase() + ".Main", name);
        }
        DrawerFolderInfo work = folder("Work", "Camera");
        work.tabId = 1;
        DrawerFolderInfo games = folder("Games", "Zulu", "Alpha");
        games.tabId = 2;
        // Saved with Games first; the strip still lists Work (id 1) before Games (id 2), after the
        // fixed "All apps" tab.
        LauncherUtilities.saveDrawerTabs(List.of(games, work));
        openDrawer();
        ViewGroup strip = launcher.findViewById(R.id.tabs_container);
        assertEquals(View.VISIBLE, strip.getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        assertEquals(List.of("All apps", "Work", "Games"), titles);

        // Strip child 2 is Games.
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AllAppsPagedView pager = launcher.findViewById(R.id.apps_pager);
        // Pager pages follow the strip's order, so page 2 belongs to Games and the list of all
        // apps is page 0.
        RecyclerView page = (RecyclerView) pager.getChildAt(2);
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertSame(page, ((SlidingAllAppsContainer) launcher.findViewById(R.id.tabs_sliding_container)).currentRecyclerView);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            shown.add(((ItemInfo) page.getChildAt(i).getTag()).getTargetComponent().getPackageName());
        }
        assertEquals(Set.of("com.example.alpha", "com.example.zulu"), shown);

        // A search lists its results on the page of all apps.
        AllAppsQsbLayout searchBar = launcher.findViewById(R.id.search_container_all_apps);
        searchBar.performClick();
        searchBar.fallbackSearchView.setText("cam");
        assertEquals(View.VISIBLE, list().getVisibility());
        assertTrue(strip.getChildAt(0).isSelected());
    }
}
