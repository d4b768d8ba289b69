package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that search for apps in the app market.
 */
public final class SearchIntentFactory {
    private SearchIntentFactory() {
    }

    public static Intent createSearchIntent(Context context, String query) {
        return new Intent(Intent.ACTION_VIEW)
                .setData(new Uri.Builder().scheme("market").authority("search")
                        .appendQueryParameter("q", query).build())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
