package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.allapps.AllAppsContainerView;
import com.android.launcher3.notification.NotificationListener;
import com.android.launcher3.widget.WidgetsBottomSheet;

import projekt.launcher.views.smartspace.SmartspaceView;

import java.util.Collections;

import projekt.launcher.App;
import projekt.launcher.LockPromptActivity;

/**
 * The home-screen activity. While it lives it is the launcher held by {@link LauncherAppState}.
 */
public class Launcher extends BaseDraggingActivity {
    /**
     * Request code of the unlock prompt; onActivityResult runs the pending launch only for this
     * code.
     */
    private static final int REQUEST_UNLOCK = 1;

    /**
     * The launch that waits for the unlock prompt's result.
     */
    private Runnable pendingLaunch;

    private DeviceProfile deviceProfile;
    private boolean started;
    private boolean forceInvisible;
    public final LauncherStateManager stateManager = new LauncherStateManager(this);
    public Hotseat hotseat;
    public AllAppsContainerView appsView;
    public Workspace workspace;
    private ActionMode actionMode;

    /**
     * The launcher that a view of its layout was made in: the running one.
     */
    public static Launcher getLauncher(Context context) {
        return LauncherAppState.getInstance(context).launcher;
    }

    /**
     * The wallpaper offsets the home screen shows (0 = left/top edge, 1 = right/bottom edge).
     */
    public float offsetX;
    public float offsetY;

    /**
     * True while the home screen is drawn into a snapshot (the backup preview).
     */
    public boolean capturingSnapshot;

    /**
     * The item model that edits of items are written to.
     */
    public LauncherModel model;

    /**
     * The app widgets that the popup offers.
     */
    public PopupDataProvider popupDataProvider;

    /**
     * The widget host, and the widget whose configuration screen is open.
     */
    public LauncherAppWidgetHost appWidgetHolder;
    public PendingAddWidgetInfo pendingAddWidgetInfo;

    /**
     * True while the home screen's items load.
     */
    public boolean workspaceLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so getLauncher works for views built by setContentView below, and so
        // an older launcher's onDestroy sees it no longer holds the state.
        LauncherAppState.getInstance(this).launcher = this;
        LauncherAppState.getInstance(this).activity = this;
        deviceProfile = new DeviceProfile(this);
        model = LauncherAppState.getInstance(this).model;
        // Each new launcher loads the apps afresh (ProfileAppsLoader), so none is listed twice.
        model.getApps().clear();
        popupDataProvider = new PopupDataProvider(this);
        // Needs deviceProfile from above: the controller sizes its dots by the profile's icon
        // size. Each new launcher replaces the listener's controller.
        NotificationListener.listener = new NotificationController(this);
        appWidgetHolder = new LauncherAppWidgetHost(this);
        setContentView(R.layout.launcher);
        // Views can be found only once the layout has been set.
        hotseat = findViewById(R.id.hotseat);
        appsView = findViewById(R.id.apps_view);
        workspace = findViewById(R.id.workspace);
        WorkspaceLoader.load(this);
        SmartspaceView smartspace = findViewById(R.id.search_container_workspace);
        // At a glance shows while it is on; the Dock page's switch shows it in the dock instead of
        // the home screen.
        smartspace.setVisibility(smartspace.getSmartspaceEnabled() ? View.VISIBLE : View.GONE);
        if (App.getLauncherPrefs().isShowSmartspaceInDock()) {
            ((ViewGroup) smartspace.getParent()).removeView(smartspace);
            hotseat.addView(smartspace);
        }
        // The view is itself a runnable; posting it runs it after the move into the hotseat.
        smartspace.post(smartspace);
        // false: a freshly created launcher was not on the home screen when the action came.
        runLauncherAction(getIntent(), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // started says whether the home screen was already in front when the intent arrived.
        runLauncherAction(intent, started);
    }

    /**
     * Runs the launcher action that a home intent carries (a shortcut's action).
     */
    private void runLauncherAction(Intent intent, boolean alreadyOnHome) {
        LauncherAction action = LauncherAction.fromIntent(intent);
        if (action != null) action.run(this, alreadyOnHome);
    }

    /**
     * Holding the back or home key on the home screen runs the action the Gestures page stores.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Only back and home are taken here; other keys keep the default long-press handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return new WorkspaceGestures(this).run(keyCode == KeyEvent.KEYCODE_BACK
                    ? "pref_back_down" : "pref_home_down", null);
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Back closes the item sheets open on the launcher; with none open it goes on as before.
     */
    @Override
    public void onBackPressed() {
        ViewGroup dragLayer = getDragLayer();
        boolean closed = false;
        // Walks from the top child down and closes every open sheet, not only the first.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            if (dragLayer.getChildAt(i) instanceof WidgetsBottomSheet) {
                ((WidgetsBottomSheet) dragLayer.getChildAt(i)).close(true);
                closed = true;
            }
        }
        if (!closed) super.onBackPressed();
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        actionMode = mode;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        actionMode = null;
    }

    /**
     * Ends an action mode still open, such as a text selection's.
     */
    public void finishAutoCancelActionMode() {
        if (actionMode != null) actionMode.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated launcher registers itself in onCreate before the old one is destroyed,
        // so only the launcher still held is cleared.
        LauncherAppState app = LauncherAppState.getInstanceNoCreate();
        if (app != null && app.launcher == this) {
            app.launcher = null;
            app.activity = null;
        }
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public ViewGroup getDragLayer() {
        return findViewById(R.id.drag_layer);
    }

    public LauncherRootView getRootView() {
        return findViewById(R.id.launcher);
    }

    /**
     * True between onStart and onStop.
     */
    public boolean isStarted() {
        return started;
    }

    public boolean isInState(LauncherState state) {
        return stateManager.currentState == state;
    }

    public boolean isWorkspaceLocked() {
        return workspaceLoading;
    }

    public boolean isForceInvisible() {
        return forceInvisible;
    }

    /**
     * Runs the launch of an app's component at once, or after the biometric prompt when the app
     * is locked: listed in locked_apps while fingerprint_lock is on, and not unlocked for now.
     */
    public void launchComponent(ComponentName component, Runnable launch) {
        SharedPreferences prefs = App.getPreferences();
        String name = component.flattenToString();
        // The prompt is skipped only when the override is exactly FALSE; a TRUE or absent override
        // still prompts.
        if (prefs.getBoolean("fingerprint_lock", false)
                && prefs.getStringSet("locked_apps", Collections.emptySet()).contains(name)
                && !Boolean.FALSE.equals(App.booleanOverrides.get(name))) {
            // Only one launch waits: a second locked launch before the result replaces the first.
            pendingLaunch = launch;
            startActivityForResult(new Intent(this, LockPromptActivity.class)
                    .putExtra("target_component", component), REQUEST_UNLOCK);
        } else {
            launch.run();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UNLOCK) {
            // Cleared before running, so a repeated result never runs the same launch twice.
            Runnable launch = pendingLaunch;
            pendingLaunch = null;
            // Any result other than RESULT_OK, such as a cancelled prompt, drops the launch.
            if (resultCode == RESULT_OK && launch != null) {
                launch.run();
            }
        }
    }

    public void setCapturingSnapshot(boolean capturingSnapshot) {
        this.capturingSnapshot = capturingSnapshot;
    }

    /**
     * Dims the wallpaper (the wallpaper_dimmer view) by the stored strength while the dimmer is on
     * and the system is in night mode.
     */
    public void updateWallpaperDimmer() {
        View dimmer = findViewById(R.id.wallpaper_dimmer);
        // Nothing is dimmed when no dimmer view is found, for instance before setContentView.
        if (dimmer == null) return;
        LauncherPrefs prefs = App.getLauncherPrefs();
        // Only UI_MODE_NIGHT_YES counts as night; an undefined night mode counts as day.
        boolean night = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // The stored strength, 0.2 by default, is the view's alpha as is; 0 hides the dimmer.
        dimmer.setAlpha(prefs.isWallpaperDimmerEnabled() && night
                ? prefs.sharedPrefs.getFloat("wallpaper_dimmer_strength", 0.2f) : 0f);
    }

    /**
     * Applies the dimmer for the current night mode; night-mode changes reach the launcher as
     * configuration changes, which apply it again.
     */
    public void registerNightModeObserver() {
        updateWallpaperDimmer();
    }
}
