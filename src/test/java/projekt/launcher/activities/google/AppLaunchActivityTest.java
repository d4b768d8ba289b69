package projekt.launcher.activities.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.android.launcher3.LauncherAppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.TestApps;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchActivityTest {
    private static final ComponentName MAPS = new ComponentName("com.example.maps", "com.example.maps.Main");
    private static final ComponentName CLOCK = new ComponentName("com.example.clock", "com.example.clock.Main");

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installTwoApps() {
        install(MAPS, 0);
        install(CLOCK, ApplicationInfo.FLAG_SYSTEM);
    }

    private void install(ComponentName component, int flags) {
        final PackageInfo info = new PackageInfo();
        info.packageName = component.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = component.getPackageName();
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the activity as the Google app does and returns what it started. */
    private Intent open(Intent intent) {
        final AppLaunchActivity activity = Robolectric.buildActivity(AppLaunchActivity.class, intent)
                .setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent result(String app) {
        return new Intent(Intent.ACTION_VIEW, new Uri.Builder().scheme("content")
                .authority("projekt.launcher.appssearch").appendPath(app)
                .appendQueryParameter("predictionRank", "2").build());
    }

    @Test
    public void resultOpensItsApp() {
        final Intent started = open(result(MAPS.flattenToString()));

        assertEquals(MAPS, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(CLOCK, open(result(CLOCK.flattenToString())).getComponent());
    }

    /** The search app's query to the launcher's app search provider: each row's result URI. */
    private List<Uri> suggest(String query) {
        final List<Uri> rows = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://projekt.launcher.appssearch/search_suggest_query/" + query), null, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA))));
            }
        }
        return rows;
    }

    @Test
    public void searchAppFindsTheLaunchersShownAppsAndOpensThem() {
        TestApps.reset();
        final ComponentName atlas = TestApps.installApp(app, "com.example.atlas", "com.example.atlas.Main", "Atlas");
        final ComponentName camera = TestApps.installApp(app, "com.example.camera", "com.example.camera.Camera", "Camera");
        final ComponentName calendar = TestApps.installApp(app, "com.example.calendar", "com.example.calendar.Calendar", "Calendar");
        App.getPreferences().edit().putStringSet("all_apps_hide", Set.of(calendar.flattenToString())).commit();
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        final List<Uri> found = suggest("ATL");
        assertEquals(1, found.size());
        assertEquals(List.of(camera.flattenToString()),
                suggest("cam").stream().map(Uri::getLastPathSegment).collect(Collectors.toList()));
        assertEquals(List.of(), suggest("cal"));
        assertEquals(atlas, open(new Intent(Intent.ACTION_VIEW, found.get(0))).getComponent());
        LauncherAppState.getInstanceNoCreate().model.getApps().clear();
        TestApps.cleanUp();
    }

    @Test
    public void safeModeOpensOnlySystemApps() {
        shadowOf(app.getPackageManager()).setSafeMode(true);

        assertNull(open(result(MAPS.flattenToString())));
        assertEquals(app.getString(R.string.safemode_shortcut_error), ShadowToast.getTextOfLatestToast());
        assertEquals(CLOCK, open(result(CLOCK.flattenToString())).getComponent());
    }

    @Test
    public void resultThatIsNoAppShowsNotFound() {
        assertNull(open(result("maps")));
        assertEquals(app.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queryAloneOpensMarketSearch() {
        final Intent started = open(new Intent().putExtra(SearchManager.QUERY, "maps"));

        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://search?q=maps", started.getDataString());
        assertNull(open(new Intent().putExtra(SearchManager.QUERY, "")));
    }
}
