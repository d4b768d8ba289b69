package com.android.launcher3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import projekt.launcher.App;

/**
 * Receives CONNECTIVITY_ACTION. BillingManager.updateAppState sets App.resetPending when it is
 * offline instead of applying the licence outcome; once the network is back, the outcome is
 * applied here as updateAppState would have done online.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        App app = App.instance;
        // While still offline nothing happens, and the flag stays set for a later broadcast.
        if (app != null && app.resetPending && LauncherUtilities.isNetworkConnected(context)) {
            // Cleared before the reset, so a second broadcast does not apply it again.
            app.resetPending = false;
            App.Companion.resetOnVersionChange();
        }
    }
}
