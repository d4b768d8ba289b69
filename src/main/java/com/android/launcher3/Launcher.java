package com.android.launcher3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.allapps.AllAppsContainerView;

import projekt.launcher.views.smartspace.SmartspaceView;

/**
 * The home-screen activity. While it lives it is the launcher held by {@link LauncherAppState}.
 */
public class Launcher extends Activity {
    private DeviceProfile deviceProfile;
    private boolean started;
    private boolean forceInvisible;
    public final LauncherStateManager stateManager = new LauncherStateManager(this);
    public Hotseat hotseat;
    public AllAppsContainerView appsView;

    /**
     * The launcher that a view of its layout was made in: the running one.
     */
    public static Launcher getLauncher(Context context) {
        return LauncherAppState.getInstance(context).launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState.getInstance(this).launcher = this;
        deviceProfile = new DeviceProfile(this);
        setContentView(R.layout.launcher);
        hotseat = findViewById(R.id.hotseat);
        appsView = findViewById(R.id.apps_view);
        SmartspaceView smartspace = findViewById(R.id.search_container_workspace);
        smartspace.post(smartspace);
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

    public boolean isForceInvisible() {
        return forceInvisible;
    }

    /**
     * Runs the action that opens the component.
     */
    public void launchComponent(ComponentName component, Runnable action) {
        action.run();
    }
}
