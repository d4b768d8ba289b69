package com.android.launcher3;

import android.content.DialogInterface;

import projekt.launcher.App;

/**
 * A dismiss listener fires however the dialog closes, buttons included.
 */
public final class ProDialogListeners {

    /**
     * However the pro dialog closes, it counts as shown.
     */
    public static final DialogInterface.OnDismissListener ON_DISMISS =
            dialog -> App.getPreferences().edit().putBoolean("has_shown_pro_dialog", true).apply();
}
