package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.ComponentIntentFactory;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.IconCache;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import projekt.launcher.activities.ChooseIconActivity;

@RunWith(RobolectricTestRunner.class)
public class ChooseIconTest {
    private ProjektLauncher launcher;
    private ComponentName app;
    private ComponentIntentFactory item;

    @Before
    public void setUp() throws Exception {
        TestApps.reset();
        // Background tasks run inline on the calling thread, so the icon lists are loaded by the
        // time setUp returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The transparent and black settings themes have no action bar, so no search box.
        App.getPreferences().edit().putString("pref_launcher_theme", "dark_theme").commit();
        launcher = AppStartTest.startLauncher();
        TestApps.installIconPack(launcher);
        app = TestApps.installApp(launcher, "com.example.snap", "com.example.snap.Snap", "Camera");
        item = new ComponentIntentFactory();
        item.intent = ComponentIntentFactory.createIntent(app);
    }

    /**
     * Opens the picker for the app's own item; see the overload for the arguments.
     */
    private ChooseIconActivity open(String pack, ArrayList<String> defaultApps) {
        return open(item, pack, defaultApps);
    }

    private ChooseIconActivity open(ItemInfo item, String pack, ArrayList<String> defaultApps) {
        // The item goes to the activity through a static weak reference, not the intent; the
        // caller still holds the item, so the reference is not cleared while the activity runs.
        ChooseIconActivity.pendingItemInfo = new WeakReference<>(item);
        Intent intent = new Intent(launcher, ChooseIconActivity.class)
                .putExtra("app_package", app.getPackageName())
                .putExtra("app_label", "Camera")
                .putExtra("icon_pack_package", pack)
                .putExtra("app_is_shortcut", item instanceof ShortcutInfo)
                .putExtra("default_apps_infos", defaultApps);
        ChooseIconActivity activity = Robolectric.buildActivity(ChooseIconActivity.class, intent).setup().get();
        // Runs what the activity posted to the main looper, so the grid is filled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Header rows read as their text and icon cells as their tag. Every adapter position must be
     * laid out, or findViewHolderForAdapterPosition gives null and this throws.
     */
    private static List<Object> rows(RecyclerView grid) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View view = grid.findViewHolderForAdapterPosition(i).itemView;
            rows.add(view instanceof TextView ? ((TextView) view).getText().toString() : view.getTag());
        }
        return rows;
    }

    @After
    public void tearDown() {
        TestApps.cleanUp();
    }

    @Test
    public void picksSearchesAndAppliesAPackIcon() {
        ChooseIconActivity activity = open(TestApps.ICON_PACK, null);
        // The pack holds three icons; "camera" also shows under "Similar icons", which matches the
        // label "Camera".
        assertEquals(Arrays.asList("Similar icons", "camera", "All icons", "launcher_round", "camera", "clock"),
                rows(activity.iconsGrid));

        SearchView search = activity.findViewById(R.id.search_view);
        search.setQuery("launch", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("All icons", "launcher_round"), rows(activity.iconsGrid));
        assertEquals(View.GONE, activity.notFoundContainer.getVisibility());

        // No idle here: the not-found state must follow the query change at once.
        search.setQuery("zzz", false);
        assertEquals(View.VISIBLE, activity.notFoundContainer.getVisibility());
        assertEquals("No icons found for \"zzz\"", activity.notFoundText.getText().toString());

        search.setQuery("launch", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is the "All icons" header, so 1 is "launcher_round".
        activity.iconsGrid.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(activity.isFinishing());
        LauncherAppState state = LauncherAppState.getInstance(launcher);
        GradientDrawable icon = (GradientDrawable) state.iconProvider.getItemIcon(item, state.model.iconDpi, false);
        // The colour tells which pack icon is now the item's icon.
        assertEquals(0xFF1E88E5, icon.getColor().getDefaultColor());
    }

    @Test
    public void withoutAPackOtherAppsIconsAreOffered() {
        // With no pack, the grid offers the icons of the listed apps instead.
        ChooseIconActivity activity = open(null, new ArrayList<>(Arrays.asList("com.example.snap", TestApps.ICON_PACK)));
        assertEquals(Arrays.asList("All icons", "com.example.snap", TestApps.ICON_PACK), rows(activity.iconsGrid));

        // Position 2 is the icon pack's own app icon, after the header and the snap app.
        activity.iconsGrid.findViewHolderForAdapterPosition(2).itemView.performClick();

        IconCache.CacheEntry entry = LauncherAppState.getInstance(launcher).iconCache.getEntry(app, item.user);
        // The entry records no pack but the package whose icon was picked.
        assertEquals("Default", entry.iconPackPackageName);
        assertEquals(TestApps.ICON_PACK, entry.packageName);
    }

    @Test
    public void aShortcutKeepsItsChosenIcon() {
        ShortcutInfo shortcut = new ShortcutInfo();
        shortcut.intent = item.intent;
        ChooseIconActivity activity = open(shortcut, TestApps.ICON_PACK, null);

        // Position 1 is "camera", the first of the similar icons.
        activity.iconsGrid.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals("camera", shortcut.iconName);
        LauncherAppState state = LauncherAppState.getInstance(launcher);
        // A shortcut keeps its choice on itself, so the app gets no cache entry.
        assertEquals(null, state.iconCache.getEntry(app, item.user));
        GradientDrawable icon = (GradientDrawable) state.iconProvider.getItemIcon(shortcut, state.model.iconDpi, false);
        assertEquals(0xFFE53935, icon.getColor().getDefaultColor());
    }
}
