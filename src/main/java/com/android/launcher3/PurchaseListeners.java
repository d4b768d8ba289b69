package com.android.launcher3;

import android.content.DialogInterface;

import projekt.launcher.App;

public final class PurchaseListeners {

    /**
     * Asks for the review later.
     */
    public static final DialogInterface.OnClickListener LATER = (dialog, which) -> {
        // apply writes in the background; the flag is set before the dialog closes.
        App.getPreferences().edit().putBoolean("review_later", true).apply();
        dialog.dismiss();
    };
}
