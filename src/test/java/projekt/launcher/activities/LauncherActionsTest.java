package projekt.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.android.launcher3.ActionHandler;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherState;
import com.android.launcher3.views.OptionsPopupView;

import java.time.Duration;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.fragments.behaviour.GesturesFragment;
import projekt.launcher.utils.services.ProjektAccessibilityService;

/**
 * Runs actions against a launcher started as the home activity. The accessibility service instance
 * is static, so each test clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActionsTest {
    private ActivityController<ProjektLauncher> launcherController;
    private ProjektLauncher launcher;

    @Before
    public void startLauncher() throws ClassNotFoundException {
        // freshPreferences is an instance method that keeps no state, so a throwaway instance runs
        // it.
        new BehaviourAdvancedPagesTest().freshPreferences();
        final Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup drives the launcher to resumed; idling then lets its posted work run before a test
        // acts.
        launcherController = Robolectric.buildActivity(ProjektLauncher.class, home).setup();
        launcher = launcherController.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearPreferences() {
        App.getPreferences().edit().clear().commit();
        // A leftover static instance would make lock_screen and show_recent_apps use a service
        // from an earlier test.
        ProjektAccessibilityService.instance = null;
        LauncherAppState.getInstanceNoCreate().model.getApps().clear();
    }

    private boolean run(String action, String payload, PointF downPos) {
        // Returns whether the action was handled; an unknown name gives false.
        return ActionHandler.INSTANCE.handleActionWithDefaults(launcher, action, payload, false, downPos, false);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Counts options popups among the drag layer's children; a second open must replace the first,
     * not stack on it.
     */
    private int optionsPopups() {
        int count = 0;
        final ViewGroup dragLayer = launcher.getDragLayer();
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof OptionsPopupView) count++;
        }
        return count;
    }

    @Test
    public void gestureActionsActOnTheRunningLauncher() {
        assertTrue(run("all_apps", null, null));
        assertEquals(LauncherState.ALL_APPS, launcher.stateManager.currentState);

        assertTrue(run("launcher_settings", null, null));
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        assertTrue(run("assistant", null, null));
        assertEquals(Intent.ACTION_ASSIST, nextStarted().getAction());

        assertTrue(run("sesame_search", null, null));
        assertEquals("ninja.sesame.app.edge", nextStarted().getPackage());

        // The options open at the touch point, replacing any still open.
        assertTrue(run("show_overview", null, new PointF(10, 20)));
        assertTrue(run("show_overview", null, new PointF(30, 40)));
        assertEquals(1, optionsPopups());

        // Hiding the home screen's contents fades the current page out; the next toggle shows it.
        final View contents = launcher.workspace.getChildAt(0);
        assertTrue(run("hide_content", null, null));
        // Two seconds lets the fade finish before the alpha is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, contents.getAlpha(), 0f);
        // Hidden once faded, so the transparent page takes no touches.
        assertEquals(View.GONE, contents.getVisibility());
        assertTrue(run("hide_content", null, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, contents.getVisibility());
        assertEquals(1f, contents.getAlpha(), 0f);

        assertFalse(run("no_such_action", null, null));
    }

    @Test
    public void customAppActionStartsTheChosenApp() {
        // With no package, and with a package that is not installed, the action reports not
        // handled.
        assertFalse(run("custom_app", null, null));
        assertFalse(run("custom_app", "org.example.missing", null));

        final ComponentName maps = new ComponentName("org.example.maps", "org.example.maps.Main");
        // The MAIN/LAUNCHER filter gives the package an entry activity for the action to start.
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(maps);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(maps, filter);
        assertTrue(run("custom_app", "org.example.maps", null));
        final Intent started = nextStarted();
        assertEquals(maps, started.getComponent());
        // FLAG_ACTIVITY_CLEAR_TASK clears the app's existing task before its activity starts.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void lockScreenFollowsTheStoredMode() {
        // Device admin: asked for until granted, then the screen locks.
        assertTrue(run("lock_screen", null, null));
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, nextStarted().getAction());
        // Once this component is an active admin, the next lock_screen locks instead of asking
        // again.
        shadowOf(launcher.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(launcher, GesturesFragment.DeviceAdminHandler.class));
        assertTrue(run("lock_screen", null, null));
        assertTrue(launcher.getSystemService(KeyguardManager.class).isKeyguardLocked());

        // Accessibility: the settings open with a hint until the service runs.
        App.getPreferences().edit().putString("pref_lock_screen_mode", "screen_lock_accessibility").commit();
        assertTrue(run("lock_screen", null, null));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted().getAction());
        assertEquals(launcher.getString(R.string.accessibility_service_toast), ShadowToast.getTextOfLatestToast());

        final ProjektAccessibilityService service = Robolectric.setupService(ProjektAccessibilityService.class);
        // onServiceConnected is protected, so reflection calls it; it is what stores the service
        // in the static instance.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        assertSame(service, ProjektAccessibilityService.instance);
        assertTrue(run("lock_screen", null, null));
        assertTrue(run("show_recent_apps", null, null));
        // The shadow records global actions in order: lock first, then recents.
        assertEquals(java.util.Arrays.asList(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN,
                AccessibilityService.GLOBAL_ACTION_RECENTS), shadowOf(service).getGlobalActionsPerformed());
        // Unbinding must clear the static instance.
        service.onUnbind(new Intent());
        assertNull(ProjektAccessibilityService.instance);
    }

    private static RecyclerView.ViewHolder row(Activity chooser, int position) {
        // The chooser's content view holds the list as its first child.
        final RecyclerView list = (RecyclerView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // Without measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null. The scroll brings the wanted row into the
        // 1080×1920 window first.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void actionChooserReturnsAShortcutForTheAction() throws InterruptedException {
        final ActionChooserActivity chooser = Robolectric.buildActivity(ActionChooserActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        // Row 0 is the all_apps action, shown as Open app drawer.
        row(chooser, 0).itemView.performClick();

        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        final Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("Open app drawer", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        final Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(chooser.getResources().getResourceName(R.drawable.ic_allapps), icon.resourceName);
        final Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("all_apps", shortcut.getStringExtra("action"));
        // The shortcut's intent reaches the action runner.
        assertEquals(ActionHandlerActivity.class.getName(),
                chooser.getPackageManager().resolveActivity(shortcut, 0).activityInfo.name);

        // "Open an app" first asks which app.
        BehaviourAdvancedPagesTest.installLauncherApp("org.example.maps", "Maps");
        final ActionChooserActivity appChooser = Robolectric.buildActivity(ActionChooserActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        final Dialog before = ShadowDialog.getLatestDialog();
        // Position 9 must stay the custom app row; it opens an app picker instead of returning at
        // once.
        row(appChooser, 9).itemView.performClick();
        BehaviourAdvancedPagesTest.pickFromList(BehaviourAdvancedPagesTest.awaitDialog(before), 0);
        final Intent appResult = shadowOf(appChooser).getResultIntent();
        final Intent appShortcut = appResult.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("custom_app", appShortcut.getStringExtra("action"));
        assertEquals("org.example.maps", appShortcut.getStringExtra("package"));
    }

    @Test
    public void actionShortcutRunsItsActionAndFinishes() {
        final Activity settingsShortcut = Robolectric.buildActivity(ActionHandlerActivity.class,
                ActionHandlerActivity.companion.createIntent("launcher_settings", null)).setup().get();
        assertTrue(settingsShortcut.isFinishing());
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Home-screen actions bring the launcher forward and run there.
        Robolectric.buildActivity(ActionHandlerActivity.class,
                ActionHandlerActivity.companion.createIntent("all_apps", null)).setup();
        // The handler only starts the HOME intent; the launcher's state stays unchanged until that
        // intent is delivered.
        final Intent home = nextStarted();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(LauncherState.NORMAL, launcher.stateManager.currentState);
        // Delivers the HOME intent to the running launcher, which then runs the action.
        launcherController.newIntent(home);
        assertEquals(LauncherState.ALL_APPS, launcher.stateManager.currentState);

        final Activity unknown = Robolectric.buildActivity(ActionHandlerActivity.class,
                ActionHandlerActivity.companion.createIntent("no_such_action", null)).setup().get();
        assertTrue(unknown.isFinishing());
        assertEquals(unknown.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }
}
