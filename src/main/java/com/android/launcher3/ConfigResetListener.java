package com.android.launcher3;

import android.content.DialogInterface;

import java.io.File;

import projekt.launcher.App;
import projekt.launcher.fragments.advanced.DebuggingFragment;

/**
 * Confirmed "reset configuration": clears every setting and the custom fonts, then restarts the
 * launcher.
 */
public final class ConfigResetListener implements DialogInterface.OnClickListener {
    public final DebuggingFragment fragment;

    public ConfigResetListener(DebuggingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses commit, not apply, so the write finishes before the restart below.
        App.getPreferences().edit().clear().commit();
        for (File font : FontManager.allFontFiles()) {
            font.delete();
        }
        // Restarts last, once the settings and fonts are gone.
        LauncherUtilities.restartLauncher();
    }
}
