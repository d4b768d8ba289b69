package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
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
import android.widget.TextView;

import com.android.launcher3.FontManager;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherState;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.SlidingAllAppsContainer;
import com.android.launcher3.allapps.AllAppsPagedView;
import com.android.launcher3.allapps.AllAppsRecyclerView;
import com.android.launcher3.folder.Folder;
import com.android.launcher3.folder.FolderIcon;
import com.android.launcher3.notification.NotificationListener;
import com.android.launcher3.views.RecyclerViewFastScroller;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import projekt.launcher.providers.DrawerFolderInfo;
import projekt.launcher.views.qsb.AllAppsQsbLayout;

/** The drawer's market search, fast scroller, notification dots, folders and tabs. */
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

        assertEquals(1, list().getChildCount());
        TextView row = (TextView) list().getChildAt(0);
        assertEquals("Search the market for \"weather\"", row.getText().toString());
        row.performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://search?q=weather", market.getDataString());
    }

    @Test
    public void fastScrollerFollowsTheListAndDraggingItScrollsTheList() {
        for (char c = 'A'; c <= 'Z'; c++) {
            TestApps.addLauncherActivity(app, Character.toLowerCase(c) + ".example", c + "pp");
        }
        openDrawer();
        RecyclerViewFastScroller scroller = launcher.findViewById(R.id.fast_scroller);
        View thumb = scroller.findViewById(R.id.fast_scroller_thumb);
        assertEquals(FontManager.primaryTypeface, scroller.label.getTypeface());

        // Past the first row, however tall its icons are.
        list().scrollBy(0, list().getChildAt(0).getBottom() + 1);
        assertTrue(thumb.getTranslationY() > 0);
        // The label names the row now at the top, no longer the first.
        String top = ((ItemInfo) list().getChildAt(0).getTag()).title.subSequence(0, 1).toString().toUpperCase();
        assertNotEquals("A", top);
        assertEquals(top, scroller.label.getText().toString());

        long t = SystemClock.uptimeMillis();
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, scroller.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, scroller.label.getVisibility());
        assertFalse(list().canScrollVertically(1));
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, scroller.getHeight(), 0));
        assertEquals(View.GONE, scroller.label.getVisibility());
    }

    private static StatusBarNotification notification(String packageName, int id, int number) {
        Notification notification = new Notification();
        notification.number = number;
        return new StatusBarNotification(packageName, packageName, id, null, 0, 0, notification,
                Process.myUserHandle(), null, 0L);
    }

    /** The colours of the circles and the texts that a view draws. */
    private static List<String> drawnBy(View view) {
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

    /** What the icon of an app draws beside its label: its dot. */
    private List<String> dotOf(ComponentName component) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View icon = list().getChildAt(i);
            if (component.equals(((ItemInfo) icon.getTag()).getTargetComponent())) return drawnBy(icon);
        }
        return null;
    }

    @Test
    public void notificationsGiveTheirAppsADotInTheStoredStyleUntilTheyGo() {
        ComponentName camera = TestApps.installApp(app, "com.example.camera", "com.example.camera.Camera", "Camera");
        ComponentName clock = TestApps.installApp(app, "com.example.clock", "com.example.clock.Clock", "Clock");
        App.getPreferences().edit().putString("pref_icon_badging_style", "text")
                .putBoolean("pref_notification_badge_color_toggle", true)
                .putInt("pref_notification_badge_color", Color.RED).commit();
        openDrawer();
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);

        listener.onNotificationPosted(notification("com.example.camera", 1, 3));
        listener.onNotificationPosted(notification("com.example.clock", 2, 0));
        listener.onNotificationPosted(notification("com.example.clock", 3, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ffff0000", "3"), dotOf(camera));
        assertEquals(List.of("ffff0000", "2"), dotOf(clock));

        listener.onNotificationRemoved(notification("com.example.clock", 2, 0));
        listener.onNotificationRemoved(notification("com.example.clock", 3, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), dotOf(clock));
        assertEquals(List.of("ffff0000", "3"), dotOf(camera));
    }

    private static DrawerFolderInfo folder(String title, String... apps) {
        DrawerFolderInfo folder = new DrawerFolderInfo();
        folder.setTitle(title);
        for (String app : apps) {
            ShortcutInfo shortcut = new ShortcutInfo();
            shortcut.componentName = "com.example." + app.toLowerCase() + "/.Main";
            shortcut.setTitle(app);
            folder.contents.add(shortcut);
        }
        return folder;
    }

    @Test
    public void drawerFoldersShowInTheFolderColourAndOpenSortedUnderTheirTitle() {
        for (String name : List.of("Alpha", "Zulu", "Camera")) {
            TestApps.installApp(app, "com.example." + name.toLowerCase(), "com.example." + name.toLowerCase() + ".Main", name);
        }
        App.getLauncherPrefs().setDrawerFolders(LauncherUtilities.getGson().toJson(
                List.of(folder("Media", "Zulu", "Alpha"), folder("Tools", "Camera"))));
        App.getPreferences().edit().putBoolean("pref_folder_background_color_toggle", true)
                .putInt("pref_folder_background_color", Color.BLUE).commit();
        openDrawer();
        FolderIcon media = (FolderIcon) list().getChildAt(0);
        assertEquals("Media", ((TextView) media.mFolderName).getText().toString());
        assertEquals("Tools", ((TextView) ((FolderIcon) list().getChildAt(1)).mFolderName).getText().toString());
        // The fill: the folder colour at alpha 160.
        assertTrue(drawnBy(media).contains("a00000ff"));

        media.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Folder folder = null;
        for (int i = 0; i < launcher.getDragLayer().getChildCount(); i++) {
            if (launcher.getDragLayer().getChildAt(i) instanceof Folder) folder = (Folder) launcher.getDragLayer().getChildAt(i);
        }
        assertEquals("Media", folder.titleView.getText().toString());
        assertEquals(FontManager.primaryTypeface, folder.titleView.getTypeface());
        ViewGroup items = folder.findViewById(R.id.folder_content);
        assertEquals("Alpha", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("Zulu", ((TextView) items.getChildAt(1)).getText().toString());
        assertEquals(View.INVISIBLE, media.getVisibility());
        items.getChildAt(0).performClick();
        assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"),
                shadowOf(app).getNextStartedActivity().getComponent());

        folder.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(folder.getParent());
        assertEquals(View.VISIBLE, media.getVisibility());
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
        LauncherUtilities.saveDrawerTabs(List.of(games, work));
        openDrawer();
        ViewGroup strip = launcher.findViewById(R.id.tabs_container);
        assertEquals(View.VISIBLE, strip.getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        assertEquals(List.of("All apps", "Work", "Games"), titles);

        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AllAppsPagedView pager = launcher.findViewById(R.id.apps_pager);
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
