package com.android.launcher3;

import android.content.DialogInterface;

/**
 * Confirmed "reset home screen": drops the home-screen database (launcher.db), so the restarted
 * launcher loads its default layout.
 */
public final class HomescreenResetListener implements DialogInterface.OnClickListener {
    public final LauncherAppState appState;

    public HomescreenResetListener(LauncherAppState appState) {
        this.appState = appState;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        appState.launcher.deleteDatabase("launcher.db");
        // The order matters: restarting first could reload the old layout before the file is gone.
        LauncherUtilities.restartLauncher();
    }
}
