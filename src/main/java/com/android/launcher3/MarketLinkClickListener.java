package com.android.launcher3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class MarketLinkClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public MarketLinkClickListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Which dialog button was pressed is ignored. Any click opens the market details page for
     * KnownPackages.launcherPackage.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StringBuilder stringBuilder = new StringBuilder("market://details?id=");
        stringBuilder.append(KnownPackages.launcherPackage);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString())));
    }
}
