package com.android.launcher3;

import android.content.DialogInterface;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;

/**
 * The lock choices of the lock-desktop dialog: 0 locks the screen as device admin, 1 through the
 * accessibility service.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final ProjektLauncher launcher;

    public DialogClickListener(int which, ProjektLauncher launcher) {
        this.which = which;
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // Only 0 picks device admin; any other value stores the accessibility mode. The button
        // index the dialog passes in is ignored.
        App.getPreferences().edit().putString("pref_lock_screen_mode",
                which == 0 ? "screen_lock_device_admin" : "screen_lock_accessibility").apply();
        dialog.dismiss();
    }
}
