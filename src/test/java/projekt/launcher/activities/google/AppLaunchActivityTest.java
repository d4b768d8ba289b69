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
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import projekt.launcher.R;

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
