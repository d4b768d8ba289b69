package com.android.launcher3;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

/**
 * An action that the launcher runs when the home intent carrying it reaches it. It travels in
 * the intent as a binder, so only this process can run it.
 */
public abstract class LauncherAction extends Binder {
    private static final String EXTRA_LAUNCHER_ACTION = "launcher_action";

    /**
     * alreadyOnHome is true when the launcher was started as the intent arrived.
     */
    public abstract boolean run(Launcher launcher, boolean alreadyOnHome);

    public void modifyIntent(Intent intent) {
        Bundle extras = new Bundle();
        // The binder object itself goes into the extras, so it is found again only inside this
        // process.
        extras.putBinder(EXTRA_LAUNCHER_ACTION, this);
        intent.putExtras(extras);
    }

    /**
     * The action that the intent carries, or null.
     */
    public static LauncherAction fromIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        IBinder action = extras == null ? null : extras.getBinder(EXTRA_LAUNCHER_ACTION);
        // A binder from another process arrives as a proxy, not a LauncherAction, and yields null.
        return action instanceof LauncherAction ? (LauncherAction) action : null;
    }
}
