package com.android.launcher3;

import android.app.Activity;
import android.content.DialogInterface;

import projekt.launcher.App;

/**
 * "Get Plus" in-app purchase button: starts the purchase flow on the activity.
 */
public final class GetPlusIapListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public GetPlusIapListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored; any button wired to this listener starts the purchase.
        App.Companion.getPaymentManager().attachActivity(this.activity);
    }
}
