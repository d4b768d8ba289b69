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
     * MarketConfig's package name.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.activity;
        StringBuilder stringBuilder = StringBuilderUtil.newBuilder("market://details?id=");
        stringBuilder.append(MarketConfig.INSTANCE.packageName);
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(stringBuilder.toString())));
    }
}
