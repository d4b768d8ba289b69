/*
 * Looks up Google app identifiers and string values. One method scans two parallel string arrays
 * for a matching key, and two methods read the "google_app_id" string resource by name from a
 * chosen package.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Objects;

import projekt.launcher.R;

public final class AppIdResolver {
    /**
     * Returns the value at the first index whose key matches, where null matches only null. Only
     * the shorter array's length is scanned; for example, key "b" with keys {"a","b"} and values
     * {"1"} returns null.
     */
    public static String lookupValue(String key, String[] valueArr, String[] values) {
        int min = Math.min(valueArr.length, values.length);
        for (int i = 0; i < min; i++) {
            String str = valueArr[i];
            if ((key == null && str == null) || (key != null && key.equals(str))) {
                return values[i];
            }
        }
        return null;
    }

    public static String resolveGoogleAppId(Context context, String str, String packageName) {
        Objects.requireNonNull(context, "null reference");
        // An empty or null package name falls back to the context's own package.
        return ResourceLookup.getStringByName("google_app_id", context.getResources(), TextUtils.isEmpty(packageName) ? ResourceLookup.getPackageName(context) : packageName);
    }

    @Deprecated
    public static String getGoogleAppId(Context context, String str) {
        try {
            Objects.requireNonNull(context, "null reference");
            Resources resources = context.getResources();
            // The package searched is the one that owns the
            // common_google_play_services_unknown_issue string, and identifier 0 means no such
            // resource.
            int identifier = resources.getIdentifier("google_app_id", "string", resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue));
            if (identifier != 0) {
                return resources.getString(identifier);
            }
            return null;
        } catch (Resources.NotFoundException ignored) {
            return null;
        }
    }
}
