package com.android.launcher3;

import android.content.Context;
import android.content.res.Resources;

import projekt.launcher.R;

/**
 * Stand-in for Play services measurement's string-resource helper (not served here): a string
 * resource looked up by name in a given package.
 */
public final class ResourceLookup {
    public static String getStringByName(String name, Resources resources, String packageName) {
        int id = resources.getIdentifier(name, "string", packageName);
        return id == 0 ? null : resources.getString(id);
    }

    /** The package that holds the Play services resources, else the app's own. */
    public static String getPackageName(Context context) {
        try {
            return context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            return context.getPackageName();
        }
    }
}
