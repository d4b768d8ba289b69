package com.android.launcher3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import projekt.launcher.views.smartspace.SmartspaceView;

/**
 * Refreshes At a glance each minute.
 */
public final class TimeTickReceiver extends BroadcastReceiver {
    private final SmartspaceView view;

    public TimeTickReceiver(SmartspaceView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The clock view may be absent. The rest of At a glance is refreshed anyway.
        if (view.getClockView() != null) {
            view.getClockView().onTimeChanged();
        }
        view.updateSmartspace();
    }
}
