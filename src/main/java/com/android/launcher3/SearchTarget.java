package com.android.launcher3;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The drawer's apps that a search runs over, and the ones it shows: all of them, or those whose
 * label holds the query.
 */
public class SearchTarget {
    private final Context context;
    public final List<LauncherActivityInfo> shownApps = new ArrayList<>();
    public Runnable onChanged;

    public SearchTarget(Context context) {
        this.context = context;
    }

    /**
     * Shows the apps whose label contains the query, ignoring case; an empty query shows all.
     */
    public void filter(String query) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        shownApps.clear();
        for (LauncherActivityInfo app : LauncherAppState.getInstance(context).model.getApps()) {
            if (app.getLabel().toString().toLowerCase(Locale.ROOT).contains(needle)) {
                shownApps.add(app);
            }
        }
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
