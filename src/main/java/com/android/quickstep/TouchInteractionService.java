package com.android.quickstep;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

/**
 * The recents service that the system binds while this launcher provides recents. While it is
 * connected, each close of the system windows (home key, recents) goes to the overview callbacks.
 */
public class TouchInteractionService extends Service {
    /**
     * Static, so isConnected reports the state of whichever instance was created last, from
     * onCreate until onDestroy.
     */
    private static boolean connected;

    private OverviewCallbacks overviewCallbacks;

    private final BroadcastReceiver closeWindowsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            overviewCallbacks.closeAllWindows();
        }
    };

    public static boolean isConnected() {
        return connected;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The callbacks are set before the receiver is registered, so onReceive never sees them
        // null.
        overviewCallbacks = OverviewCallbacks.get(this);
        registerReceiver(closeWindowsReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        connected = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder with no interface; it only lets the bind succeed.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        // The flag is cleared and the receiver unregistered before super.onDestroy, pairing the
        // registration in onCreate.
        connected = false;
        unregisterReceiver(closeWindowsReceiver);
        super.onDestroy();
    }
}
