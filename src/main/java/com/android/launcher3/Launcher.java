package com.android.launcher3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The home-screen activity. While it lives it is the launcher held by {@link LauncherAppState}.
 */
public class Launcher extends Activity {
    private DeviceProfile deviceProfile;
    private boolean started;
    private boolean forceInvisible;

    /**
     * The wallpaper offsets the home screen shows (0 = left/top edge, 1 = right/bottom edge).
     */
    public float offsetX;
    public float offsetY;

    /**
     * True while the home screen is drawn into a snapshot (the backup preview).
     */
    public boolean capturingSnapshot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState.getInstance(this).launcher = this;
        deviceProfile = new DeviceProfile(this);
        setContentView(R.layout.launcher);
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

    public View getDragLayer() {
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

    public void setCapturingSnapshot(boolean capturingSnapshot) {
        this.capturingSnapshot = capturingSnapshot;
    }
}
